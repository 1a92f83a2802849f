/*
 * Adds a ParamResponseBody to EBResponse; BizService checks its exception before reading this
 * body.
 */
package kd.ebg.note.formplugin.service.model;

import kd.ebg.note.common.entity.EBResponse;

public class ParamResponse extends EBResponse {
	private ParamResponseBody body;

	public ParamResponseBody getBody() {
		return body;
	}

	public void setBody(ParamResponseBody body) {
		this.body = body;
	}
}
