/*
 * Stands in for the company backend's approval services: FETCH_APPROVAL_OBJECT_COUNT, counted from
 * the approvals the server stores.
 */
package com.alvovo.stubs.backend;

import com.alvovo.base.http.WebServiceURL;
import com.fasterxml.jackson.databind.node.ObjectNode;

public class ApprovalEndpoints {

	public static void register(BackendServer server) {
		server.on(WebServiceURL.FETCH_APPROVAL_OBJECT_COUNT, true, ApprovalEndpoints::fetchApprovalObjectCount);
	}

	/** {}: approvals waiting for the user's decision, and approvals the user asked for. */
	static Object fetchApprovalObjectCount(Call call) throws Exception {
		ObjectNode data = Call.NODES.objectNode();
		data.put("PendingApprovalObjectCount", call.store.countPendingApprovalsOf(call.user()));
		data.put("ApprovalObjectCount", call.store.countApprovalsRequestedBy(call.user()));
		return Call.success(data);
	}
}
