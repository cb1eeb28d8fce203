/*
 * Stands in for one service of the company backend: the server's registry maps each path (a
 * WebServiceURL constant's path, or a page or outside-service path) to one of these.
 */
package com.alvovo.stubs.backend;

public interface Endpoint {

	/**
	 * Answers one request. Returns a JSON node (sent as an application/json reply) or a Reply.
	 */
	Object handle(Call call) throws Exception;
}
