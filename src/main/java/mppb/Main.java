package mppb;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the model layer: loads the Spring context, so that every service and facade is created and connected to the
 * database, and keeps it up until the process is stopped, as the web container would hold it.
 */
public class Main {

	public static void main(String[] args) throws InterruptedException {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		context.registerShutdownHook();
		System.out.println("mppb started: " + context.getBeanDefinitionCount() + " beans");
		Thread.currentThread().join();
	}
}
