/*
 * Stands in for the company's backend web service (the server behind WebServiceURL), for runs and
 * tests on this machine: a small HTTP server on a loopback address that answers the app's calls
 * from the data in stubs/resources/backend/ and the state it keeps while it runs. It also answers
 * the two outside services the app calls (weather, places nearby) and serves the web pages the app
 * opens in WebViews.
 *
 * Start:  java -cp <classes>:<jackson jars> com.alvovo.stubs.backend.BackendServer --port 8080
 * In-process:  int port = BackendServer.start(0);  ...  BackendServer.stop();
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {

	private static BackendServer running;

	private static class Route {
		final Endpoint endpoint;
		final boolean needsSession;

		Route(Endpoint endpoint, boolean needsSession) {
			this.endpoint = endpoint;
			this.needsSession = needsSession;
		}
	}

	private final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private HttpServer server;
	private ExecutorService executor;
	private boolean verbose;

	public BackendServer() throws IOException {
		store = new Store();
		AuthEndpoints.register(this);
		ApprovalEndpoints.register(this);
		LookupEndpoints.register(this);
		OutsideServices.register(this);
		WebPages.register(this);
		SearchEndpoints.register(this);
		CartEndpoints.register(this);
		TripEndpoints.register(this);
		ProfileEndpoints.register(this);
		ServedFiles.register(this);
	}

	/**
	 * Registers the answer to one web-service call. A call with needsSession gets StatusCode E1001
	 * when its JSESSIONID cookie names no session. Paths below the constant's path (MODIFY_TRIP's
	 * and TRIP_APPROVAL's operations) reach the same endpoint, with the rest in Call.subPath.
	 */
	public void on(WebServiceURL url, boolean needsSession, Endpoint endpoint) {
		on(url.getPath(), needsSession, endpoint);
	}

	/** Registers a page or an outside service's path, with the same prefix rule. */
	public void on(String path, boolean needsSession, Endpoint endpoint) {
		routes.put(path, new Route(endpoint, needsSession));
	}

	/** Starts on 127.0.0.1; port 0 takes a free port. Returns the bound port. */
	public int startServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "backend-stand-in");
				thread.setDaemon(true);
				return thread;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", this::dispatch);
		server.start();
		return server.getAddress().getPort();
	}

	public void stopServer() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** Starts the shared in-process server (tests, the app's start command); returns its port. */
	public static synchronized int start(int port) throws IOException {
		stop();
		running = new BackendServer();
		return running.startServer(port);
	}

	public static synchronized void stop() {
		if (running != null) {
			running.stopServer();
			running = null;
		}
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Call call = new Call(exchange, store);
			Route route = findRoute(call);
			if (route == null) {
				reply = new Reply(404, "text/plain; charset=utf-8", "Not found: " + call.path);
			} else if (route.needsSession && call.session == null) {
				reply = Reply.json(200, Call.unknownSession());
			} else {
				Object answer;
				try {
					answer = route.endpoint.handle(call);
				} catch (com.fasterxml.jackson.core.JsonProcessingException e) {
					answer = Call.failed("The request could not be read: " + e.getOriginalMessage());
				}
				reply = answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=utf-8", "Server error: " + e);
		}
		if (verbose) {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		for (Entry<String, String> header : reply.headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	/** The route of the path itself, else of its longest registered parent path. */
	private Route findRoute(Call call) {
		String path = call.path;
		while (path.length() > 0) {
			Route route = routes.get(path);
			if (route != null) {
				call.subPath = call.path.length() > path.length() ? call.path.substring(path.length() + 1) : "";
				return route;
			}
			path = path.substring(0, path.lastIndexOf('/'));
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		int port = 8080;
		for (int i = 0; i < args.length - 1; i++) {
			if ("--port".equals(args[i])) {
				port = Integer.parseInt(args[i + 1]);
			}
		}
		BackendServer backend = new BackendServer();
		backend.verbose = true;
		int bound = backend.startServer(port);
		System.out.println("Backend stand-in listening on http://127.0.0.1:" + bound + "/");
		// The worker threads are daemons: keep the main thread alive until the process is ended.
		Thread.currentThread().join();
	}
}
