package br.gov.pb.mp.framework.util.io;

import br.gov.pb.mp.framework.util.exception.SystemException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.StreamUtils;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.io.ResourceUtil
 * (absent). A location is "classpath:/x" (read through the context class loader), a URL
 * ("file:..."), or a plain file path. Spring's resource loader does the work.
 */
public final class ResourceUtil {

	private ResourceUtil() {
	}

	/** The resource's text, read as UTF-8; a missing resource is a SystemException. */
	public static String resourceToString(String location) {
		try (InputStream in = resource(location).getInputStream()) {
			return StreamUtils.copyToString(in, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new SystemException("Recurso não encontrado: " + location, e);
		}
	}

	/**
	 * The resource's URL; a directory ("classpath:/reports") ends in a slash, as callers append names to it. A
	 * missing resource is a SystemException.
	 */
	public static URL getResource(String location) {
		try {
			Resource resource = resource(location);
			if (resource.isFile() && resource.getFile().isDirectory() && !resource.getURL().toString().endsWith("/")) {
				return new URL(resource.getURL() + "/");
			}
			return resource.getURL();
		} catch (IOException e) {
			throw new SystemException("Recurso não encontrado: " + location, e);
		}
	}

	/**
	 * The resource as a file. One held inside a jar is first copied to a temporary file.
	 */
	public static File getFile(String location) throws IOException {
		Resource resource = resource(location);
		if (resource.isFile()) {
			return resource.getFile();
		}
		String nome = resource.getFilename() == null ? "recurso" : resource.getFilename();
		File tmp = File.createTempFile("recurso", "-" + nome);
		tmp.deleteOnExit();
		try (InputStream in = resource.getInputStream()) {
			Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return tmp;
	}

	private static Resource resource(String location) {
		if (location.startsWith("classpath:") || location.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !new File(location).isAbsolute()) {
			return new DefaultResourceLoader(Thread.currentThread().getContextClassLoader()).getResource(location);
		}
		return new FileSystemResource(location);
	}
}
