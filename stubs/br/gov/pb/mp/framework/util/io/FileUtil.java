package br.gov.pb.mp.framework.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Replacement for the maker's framework class br.gov.pb.mp.framework.util.io.FileUtil (absent):
 * the one member the project calls.
 */
public final class FileUtil {

	private FileUtil() {
	}

	public static byte[] convertFileToByteArray(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
