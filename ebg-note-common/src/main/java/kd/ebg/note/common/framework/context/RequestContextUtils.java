/*
 * Static helpers that read the context bound to the current thread and its merged bank parameters.
 * They turn a missing context, a missing parameter set or a bad port into service exceptions. They
 * depend on EBContext.setContext and initParameter having already run on the same thread.
 */
package kd.ebg.note.common.framework.context;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.conf.IParameter;

public class RequestContextUtils {

	public static EBContext getRequestContext() {
		EBContext context = EBContext.getContext();
		if (Objects.isNull(context)) {
			throw EBExceiptionUtil.serviceException(ResManager.loadKDString("程序错误 context (in RequestContextUtils)","RequestContextUtils_0","ebg-note-common"));
		}
		return context;
	}

	/**
	 * Throws when initParameter has not yet stored a parameter set on the context.
	 */
	public static IParameter getParameter() {
		IParameter parameter = getRequestContext().getParameter();
		if (null != parameter) {
			return parameter;
		}
		throw EBExceiptionUtil.serviceException(ResManager.loadKDString("程序错误 !Parameter不存在!(in RequestContextUtils)","RequestContextUtils_1","ebg-note-common"));
	}

	public static String getBankParameterValue(String bankConfigId) {
		IParameter parameter = getParameter();
		return parameter.getBankParameter(bankConfigId);
	}

	public static String getCharset() {
		return getBankParameterValue("charset");
	}

	public static String getCustomId() {
		return getRequestContext().getCustomID();
	}

	public static String getExchangeProtocol() {
		return getBankParameterValue("exchangeProtocol");
	}


	/**
	 * Parses exchangePort as a decimal int. "8443" gives 8443, "84a3" throws a service exception
	 * that carries the NumberFormatException, and a missing value throws one with no cause.
	 */
	public static int getExchangePort() {
		String exchangePortStr = getBankParameterValue("exchangePort");
		if (null != exchangePortStr) {
			try {
				return Integer.parseInt(exchangePortStr);
			} catch (NumberFormatException e) {
				throw EBExceiptionUtil.serviceException(
						String.format(ResManager.loadKDString("参数非法,设置的交易端口是\"%s\"","RequestContextUtils_4","ebg-note-common"), exchangePortStr), e);
			}
		}
		throw EBExceiptionUtil.serviceException(ResManager.loadKDString("程序错误 !Parameter中exchangePort不存在!","RequestContextUtils_3","ebg-note-common"));
	}

	/**
	 * The running-parameter map is created on the first write and then reused by later calls on
	 * the same context; writing an existing key overwrites it.
	 */
	public static void setRunningParam(String key, String value) {
		EBContext context = getRequestContext();
		Map<String, String> runningParams = context.getRunningParams();
		if (Objects.isNull(runningParams)) {
			runningParams = new HashMap<>();
			context.setRunningParams(runningParams);
		}
		runningParams.put(key, value);
	}

	/**
	 * Returns null both when no map exists yet and when the key is absent.
	 */
	public static String getRunningParam(String key) {
		EBContext context = getRequestContext();
		Map<String, String> runningParams = context.getRunningParams();
		if (Objects.isNull(runningParams)) {
			return null;
		}
		return runningParams.get(key);
	}

}
