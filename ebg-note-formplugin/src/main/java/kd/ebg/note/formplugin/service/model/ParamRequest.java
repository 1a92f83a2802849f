/*
 * Adds a ParamRequestBody to EBRequest; BizService serializes it as the outbound request data.
 */
package kd.ebg.note.formplugin.service.model;

import kd.ebg.note.common.entity.EBRequest;

public class ParamRequest extends EBRequest {
	private ParamRequestBody body;

	public ParamRequestBody getBody() {
		return body;
	}

	public void setBody(ParamRequestBody body) {
		this.body = body;
	}
}
