/*
 * Launches an OSGi framework, installs and starts the built bundles and the test bundle, then
 * checks the registry from inside the framework and over HTTP. The static framework, tests bundle
 * and base URL are set once by startFramework and shared by both tests; stopFramework shuts
 * everything down after them. One test runs WhitePagesImplTest through the test bundle's class
 * loader with JUnitCore. The other polls the REST service until it answers, registers two people
 * and checks both searches, then stops the implementation bundle to see the 404 reply.
 */
package com.galtabex.sysanex.sample.whitepages;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts the bundles of target/bundle and the test bundle in Felix, runs
 * WhitePagesImplTest there and calls the REST endpoints over HTTP.
 */
public class WhitePagesFrameworkIT {

    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static Framework framework;
    private static Bundle tests;
    private static String base;

    @BeforeClass
    public static void startFramework() throws Exception {
        int port;
        // Port 0 makes the OS pick a free port; the socket is closed again so the HTTP service can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        base = "http://localhost:" + port + "/services/whitepages/";
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, "target/it-felix-cache");
        // Cleaning the cache on first init keeps bundles left from an earlier run from being
        // reused.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // The system bundle exports org.junit, so the test bundle uses the same JUnit classes that
        // JUnitCore runs with here.
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.junit");
        config.put("org.osgi.service.http.port", String.valueOf(port));
        // Takes the first FrameworkFactory on the class path; none throws NoSuchElementException.
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        // target/bundle must exist, as listFiles returns null for a missing directory.
        for (File jar : new File("target/bundle").listFiles()) {
            context.installBundle(jar.toURI().toString());
        }
        // Takes the first matching jar; none throws ArrayIndexOutOfBoundsException.
        File testJar = new File("target").listFiles((dir, name) -> name.endsWith("-basicimpl-tests.jar"))[0];
        tests = context.installBundle(testJar.toURI().toString());
        // Starting only after every install lets bundles resolve against each other whatever the
        // install order.
        for (Bundle b : context.getBundles()) {
            b.start();
        }
    }

    @AfterClass
    public static void stopFramework() throws Exception {
        framework.stop();
        framework.waitForStop(10000);
    }

    @Test
    public void whitePagesImplTestPassesInsideTheFramework() throws Exception {
        Result result = JUnitCore.runClasses(tests.loadClass("org.sysanex.sample.whitepages.basicimpl.tests.WhitePagesImplTest"));
        Assert.assertTrue("WhitePagesImplTest ran no test", result.getRunCount() > 0);
        Assert.assertEquals(result.getFailures().toString(), 0, result.getFailureCount());
    }

    @Test
    public void restEndpointsServeTheRegistry() throws Exception {
        // Waits up to 60 × 500 ms, about 30 seconds, for the service; after that the loop just
        // ends and the assertions below fail.
        for (int i = 0; i < 60 && call("GET", "by-phone/0").statusCode() != 200; i++) {
            Thread.sleep(500);
        }
        Assert.assertEquals(204, call("POST", "users/Ada/Lovelace/0102030405").statusCode());
        Assert.assertEquals(204, call("POST", "users/Alan/Turing/0607080910").statusCode());
        // "da" and "ove" occur in Ada and Lovelace but not in Alan Turing, so only one person
        // matches.
        Assert.assertEquals("[{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"phoneNumber\":\"0102030405\"}]",
                call("GET", "by-name/da/ove").body());
        // "0809" occurs only inside 0607080910.
        Assert.assertEquals("[{\"firstName\":\"Alan\",\"lastName\":\"Turing\",\"phoneNumber\":\"0607080910\"}]",
                call("GET", "by-phone/0809").body());

        Bundle basicimpl = null;
        for (Bundle b : framework.getBundleContext().getBundles()) {
            if ("com.galtabex.sysanex.sample.whitepages.basicimpl".equals(b.getSymbolicName())) {
                basicimpl = b;
            }
        }
        // If no bundle has that symbolic name, basicimpl is still null here and this throws
        // NullPointerException.
        basicimpl.stop();
        HttpResponse<String> missing = call("GET", "by-name/da/ove");
        // The bundle is restarted before the assertions, so a failed assertion does not leave it
        // stopped.
        basicimpl.start();
        Assert.assertEquals(404, missing.statusCode());
        Assert.assertTrue(missing.body(), missing.body().contains("No white pages registry was found"));
    }

    /**
     * Sends a request with no body and reads the reply body as a string.
     */
    private static HttpResponse<String> call(String method, String path) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + path))
                .method(method, HttpRequest.BodyPublishers.noBody()).build();
        return HTTP.send(request, HttpResponse.BodyHandlers.ofString());
    }

}
