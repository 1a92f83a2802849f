/*
 * Holds the state of one bank-gateway request in a context bound to the current thread, and
 * assembles the bank parameters that later code reads. A caller builds an instance with Builder,
 * binds it with setContext, then calls initParameter. initParameter resolves login routing, merges
 * several parameter sources into a ParameterImpl, picks a proxy and a charset, and writes them all
 * back onto the same instance. Other code reads the bound instance through getContext. Error
 * handling records a process flag and a message, which getExceptionMsg turns into display text.
 * destroy unbinds the instance when the request ends.
 */
package kd.ebg.note.common.framework.context;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.StringUtils;
import kd.ebg.note.common.exception.EBExceptionEnum;
import kd.ebg.note.common.framework.communication.IConnection;
import kd.ebg.note.common.framework.communication.SSLConnection;
import kd.ebg.note.common.framework.communication.util.ProxySignature;
import kd.ebg.note.common.framework.conf.IParameter;
import kd.ebg.note.common.framework.conf.ParameterImpl;
import kd.ebg.note.common.framework.frame.BankBundleManager;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.services.BankAcntService;
import kd.ebg.note.common.framework.services.BankConfigService;
import kd.ebg.note.common.framework.services.BankLoginConfigService;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.BankConfig;
import kd.ebg.note.common.model.BankLoginConfig;
import kd.ebg.note.common.model.BankLoginConfigKey;
import kd.ebg.note.common.model.BankLoginProxyConfig;
import kd.ebg.note.common.model.CodeLess;
import kd.ebg.note.common.model.ProxyBankLogin;
import kd.ebg.note.common.model.exception.ExceptionGov;
import kd.ebg.note.common.model.repository.BankLoginProxyConfigRepository;
import kd.ebg.note.common.model.repository.ProxyBankLoginRepository;
import kd.ebg.note.common.model.repository.exception.ExceptionGovRepository;
import kd.ebg.note.common.utils.AESUtil;
import kd.ebg.note.common.utils.SpringContextUtil;

public class EBContext implements Serializable {

    /**
     * Static and shared by all instances, but each thread sees only the context it bound itself.
     * The holder can be swapped through setContextThreadLocal, which is why getContext and
     * setContext check the reference itself for null.
     */
    private static ThreadLocal<EBContext> contextThreadLocal = new ThreadLocal<>();

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(EBContext.class);

    private Map<String, String> runningParams;

    private String requestSeqID;

    private String logRequestSeqID;

    private String bizSeqID;

    private String logBizSeqID;

    private long createTime;

    private IParameter parameter;

    private String bankVersionID;

    private String bankLoginID;

    private String customID;

    private String bizName;
    private String bizNameCN;

    private String subBizName;

    private String type;

    private String subBizNameCN;

    /**
     * Set by initParameter from the charset bank parameter, or to UTF-8 when that parameter is
     * empty or missing.
     */
    private String charsetName;

    private BankAcnt bankAcnt;

    private Throwable throwableAfterSend;

    /**
     * Numeric id passed to EBExceptionEnum.getEnumById when exception messages are built. It must
     * be set before setThrowableAfterSend or getExceptionMsg is called, so that the right category
     * name is used.
     */
    private int processFlag;

    /**
     * Raw message text, which getExceptionMsg formats into showExpMsg.
     */
    private String exceptionMsg;

    /**
     * Cached display message. Once it is non-empty, getExceptionMsg returns it unchanged, so later
     * changes to exceptionMsg or processFlag are not reflected in it.
     */
    private String showExpMsg;

    /**
     * Stays unset unless initParameter finds a proxy config that applies. It is then
     * SSLConnection.CFCA_PROXY for proxy type AllInOne, and SSLConnection.SSL_PROXY for any other
     * type.
     */
    private Integer proxyType;

    private IConnection connection;

    private BankLoginProxyConfig proxyConfig;

    private boolean forceQueryDetail;

    private ProxySignature signature;

    private ProxySignature verifySignature;

    private Locale locale;

    private String priority;

    /**
     * True when the server.type system property is empty, missing or equal to private.
     * initParameter sets it again on every call.
     */
    private boolean isPrivateServer;

    private String logger_batch_no;
    private String logger_bank_no;
    private String logger_detail_no;

    /**
     * Returns null rather than throwing when the current thread has no context bound;
     * RequestContextUtils.getRequestContext turns that case into a service exception.
     */
    public static EBContext getContext() {
        Preconditions.checkNotNull(contextThreadLocal, ResManager.loadKDString("当前业务上下文对象引用不存在", "EBContext_0", "ebg-note-common"));
        return contextThreadLocal.get();
    }

    /**
     * Replaces any context already bound to this thread. A null context is refused with a
     * NullPointerException raised by Preconditions.
     */
    public static void setContext(EBContext context) {
        Preconditions.checkNotNull(context, ResManager.loadKDString("传入的业务上下文参数为 null", "EBContext_1", "ebg-note-common"));
        Preconditions.checkNotNull(contextThreadLocal, ResManager.loadKDString("当前业务上下文对象引用不存在", "EBContext_0", "ebg-note-common"));
        contextThreadLocal.set(context);
    }

    /**
     * Must be called when the request ends, because a pooled thread otherwise keeps the previous
     * request's context and a later getContext would return it.
     */
    public static void destroy() {
        contextThreadLocal.remove();
    }

    /**
     * @param bankVersionID 银行版本ID
     * @param bankLoginID   银企联账号ID
     */
    public static void initParameter(String bankVersionID, String bankLoginID) {
        // Requires a context already bound by setContext. The two IDs are written onto it before
        // the no-argument initParameter reads them back.
        EBContext context = contextThreadLocal.get();
        context.setBankVersionID(bankVersionID);
        context.setBankLoginID(bankLoginID);
        initParameter();
    }

    public static void initParameter() {
        EBContext context = contextThreadLocal.get();
        Preconditions.checkNotNull(context, ResManager.loadKDString("当前业务上下文不存在","EBContext_2","ebg-note-common"));

        // server.type is read from the JVM system properties; only a non-empty value other than
        // private marks the server as non-private.
        String serverType = System.getProperty("server.type");
        if (StringUtils.isEmpty(serverType) || "private".equals(serverType)) {
            context.setPrivateServer(true);
        } else {
            context.setPrivateServer(false);
        }
        String bankVersionID = context.getBankVersionID();
        String bankLoginID = context.getBankLoginID();
        Preconditions.checkNotNull(bankVersionID, ResManager.loadKDString("当前上下文中没有设置 bankVersionID","EBContext_3","ebg-note-common"));
        Preconditions.checkNotNull(bankLoginID, ResManager.loadKDString("当前上下文中没有设置 bankLoginID","EBContext_4","ebg-note-common"));

        // 获取被路由到的银企联账号
        String businessBankLoginID = BankLoginConfigService.getInstance().getBankLoginRelPayExclusiveNumberAndConfigType(bankLoginID, ResManager.loadKDString("仅电票","EBContext_5","ebg-note-common"));
        // When the login has a routing target for the config type passed above, that target
        // replaces bankLoginID both locally and in the context. Every lookup below, including the
        // proxy match, therefore uses the routed ID.
        if (StringUtils.isNotEmpty(businessBankLoginID)) {
            logger.info(bankLoginID + "的note类型接口路由到" + businessBankLoginID + "来发送");
            bankLoginID = businessBankLoginID;
            context.setBankLoginID(bankLoginID);
        }

        // Parameters are gathered in three steps: login configs of the bank version, then bank
        // configs, then account attributes. Each step calls setBankParameter after the previous
        // one, so for a shared ID the later step's value is written last.
        ParameterImpl parameter = new ParameterImpl();
        List<BankLoginConfig> configs = BankBundleManager.getInstance().getBankLoginConfig(bankVersionID);
        if (Objects.nonNull(configs) && !configs.isEmpty()) {
            configs.forEach(config -> {
                String configID = config.getKey().getBankConfigId();
                // Read-only entries take the bundle's default value with no lookup. Other entries
                // look up the value saved for this login, version and customer, and fall back to
                // the bundle default when no saved row exists.
                if (config.getReadOnly()) {
                    parameter.setBankParameter(config.getKey().getBankConfigId(), config.getBankConfigValue());
                } else {
                    BankLoginConfigKey loginConfigKey = new BankLoginConfigKey();
                    loginConfigKey.setBankLoginId(context.getBankLoginID());
                    loginConfigKey.setBankVersionId(context.getBankVersionID());
                    loginConfigKey.setCustomID(context.getCustomID());
                    loginConfigKey.setBankConfigId(configID);
                    BankLoginConfig bankLoginConfig = BankLoginConfigService.getInstance().getBankLoginConfig(loginConfigKey);
                    String configValue = config.getBankConfigValue();
                    if (bankLoginConfig != null) {
                        configValue = bankLoginConfig.getBankConfigValue();
                        // Password-type values are saved encrypted and are decrypted using the
                        // saved row's id as the key. When no row exists, the bundle default is
                        // used without decryption.
                        if("password".equalsIgnoreCase(config.getInputType())) {
                            String id = bankLoginConfig.getId();
                            configValue = AESUtil.decrypt(configValue, id);
                        }
                    }
                    parameter.setBankParameter(configID, configValue);
                }
            });
        }
        List<BankConfig> bankConfiglist = BankBundleManager.getInstance().getBankConfig(bankVersionID);
        if (Objects.nonNull(bankConfiglist) && !bankConfiglist.isEmpty()) {
            bankConfiglist.forEach(config -> {
                String configID = config.getKey().getBankConfigId();
                // Here the bundle entry's own key object is filled with the current login, version
                // and customer before the lookup, whereas the loop above builds a new key.
                BankLoginConfigKey configKey = config.getKey();
                configKey.setBankLoginId(context.getBankLoginID());
                configKey.setBankVersionId(context.getBankVersionID());
                configKey.setCustomID(context.getCustomID());
                configKey.setBankConfigId(configID);
                String configValue = BankConfigService.getInstance().getBankConfigValue(configKey);
                // A null or empty stored value falls back to the bundle default. For example, a
                // stored "" with a default of GBK yields GBK.
                if(Strings.isNullOrEmpty(configValue)) {
                    parameter.setBankParameter(configID, config.getBankConfigValue());
                } else {
                    parameter.setBankParameter(configID, configValue);
                }
            });
        }

        // Proxy settings are keyed by customer ID. When none are found, proxyType and proxyConfig
        // keep whatever values they already had.
        BankLoginProxyConfig proxyConfig = SpringContextUtil.getBean(BankLoginProxyConfigRepository.class).findById(context.getCustomID());

        if (proxyConfig != null) {
            // The test bank version applies the customer's proxy without checking the login. Other
            // versions apply it only when one of the customer's proxy logins equals bankLoginID,
            // ignoring case, and stop at the first match.
            if("bankLoginProxy_test".equals(context.getBankVersionID())) {
                context.setProxyType(proxyConfig.getProxyType().equals("AllInOne") ? SSLConnection.CFCA_PROXY : SSLConnection.SSL_PROXY);
                context.setProxyConfig(proxyConfig);
            } else {
                List<ProxyBankLogin> proxyLogins = SpringContextUtil.getBean(ProxyBankLoginRepository.class).findByKey_CustomId(context.getCustomID());
                if (proxyLogins != null) {
                    if (proxyLogins.size() > 0) {
                        for (ProxyBankLogin proxyBankLogin : proxyLogins) {

                            if (bankLoginID.equalsIgnoreCase(proxyBankLogin.getBankLoginId())) {
                                context.setProxyType(proxyConfig.getProxyType().equals("AllInOne") ? SSLConnection.CFCA_PROXY : SSLConnection.SSL_PROXY);
                                context.setProxyConfig(proxyConfig);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Each stored attribute of the account becomes a parameter named accno_ plus its key, with
        // a null or empty value stored as an empty string. For example, key branch with a null
        // value gives accno_branch = "".
        if (context.getAcnt() != null) {
            BankAcnt acnt = context.getAcnt();
            DynamicObject[] dynamicObjects = BankAcntService.getInstance().getAccnoProperty(acnt.getAccNo());
            if (dynamicObjects != null) {
                for (DynamicObject dy : dynamicObjects) {
                    String key = (String) dy.get("attr_key");
                    String value = (String) dy.get("attr_value");
                    if (StringUtils.isEmpty(value)) {
                        value = "";
                    }
                    parameter.setBankParameter("accno_" + key, value);
                }
            }
        }
        // The parameter set is stored before the charset is read from it, so the charset check
        // sees every value merged above.
        context.setParameter(parameter);
        if (StringUtils.isEmpty(parameter.getBankParameter("charset"))) {
            context.setCharsetName("UTF-8");
        } else {
            context.setCharsetName(parameter.getBankParameter("charset"));
        }
    }


    /**
     * Decrypts first for password types, so the emptiness check applies to the decrypted text.
     * Returns that value, or the bundle default when it is null or empty.
     */
    static String getValue(BankLoginConfig config, String id, String dbConfigValue) {
        // 获取默认值
        String defaultValue = config.getBankConfigValue();
        // 如果类型为密码
        if ("password".equalsIgnoreCase(config.getInputType())) {

            dbConfigValue = AESUtil.decrypt(dbConfigValue, id);
        }

        if (Strings.isNullOrEmpty(dbConfigValue)) {
            return defaultValue;
        } else {
            return dbConfigValue;
        }
    }

    private CodeLess codeLess;

    public CodeLess getCodeLess() {
        return codeLess;
    }

    public void setCodeLess(CodeLess codeLess) {
        this.codeLess = codeLess;
    }

    public String getLogger_batch_no() {
        return logger_batch_no;
    }

    public void setLogger_batch_no(String logger_batch_no) {
        this.logger_batch_no =logger_batch_no;
    }

    public String getLogger_bank_no() {
        return logger_bank_no;
    }

    public void setLogger_bank_no(String logger_bank_no) {
        this.logger_bank_no = logger_bank_no;
    }

    public String getLogger_detail_no() {
        return logger_detail_no;
    }

    public void setLogger_detail_no(String logger_detail_no) {
        this.logger_detail_no = logger_detail_no;
    }

    /**
     * Returns the same field as getBankAcnt.
     */
    public BankAcnt getAcnt(){
        return bankAcnt;
    }

    /**
     * Returns bizSeqID, the same value as getBizSeqID.
     */
    public String getBankRequestSeq() {
        return bizSeqID;
    }

    public static ThreadLocal<EBContext> getContextThreadLocal() {
        return contextThreadLocal;
    }

    /**
     * Replaces the static holder for every thread. Contexts bound in the old holder are then no
     * longer visible through getContext.
     */
    public static void setContextThreadLocal(ThreadLocal<EBContext> contextThreadLocal) {
        EBContext.contextThreadLocal = contextThreadLocal;
    }

    public Map<String, String> getRunningParams() {
        return runningParams;
    }

    public void setRunningParams(Map<String, String> runningParams) {
        this.runningParams = runningParams;
    }

    public String getRequestSeqID() {
        return requestSeqID;
    }

    public void setRequestSeqID(String requestSeqID) {
        this.requestSeqID = requestSeqID;
    }

    public String getLogRequestSeqID() {
        return logRequestSeqID;
    }

    public void setLogRequestSeqID(String logRequestSeqID) {
        this.logRequestSeqID = logRequestSeqID;
    }

    public String getBizSeqID() {
        return bizSeqID;
    }

    public void setBizSeqID(String bizSeqID) {
        this.bizSeqID = bizSeqID;
    }

    public String getLogBizSeqID() {
        return logBizSeqID;
    }

    public void setLogBizSeqID(String logBizSeqID) {
        this.logBizSeqID = logBizSeqID;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public IParameter getParameter() {
        return parameter;
    }

    public void setParameter(IParameter parameter) {
        this.parameter = parameter;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getBizNameCN() {
        return bizNameCN;
    }

    public void setBizNameCN(String bizNameCN) {
        this.bizNameCN = bizNameCN;
    }

    public String getSubBizName() {
        return subBizName;
    }

    public void setSubBizName(String subBizName) {
        this.subBizName = subBizName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubBizNameCN() {
        return subBizNameCN;
    }

    public void setSubBizNameCN(String subBizNameCN) {
        this.subBizNameCN = subBizNameCN;
    }

    public String getCharsetName() {
        return charsetName;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public BankAcnt getBankAcnt() {
        return bankAcnt;
    }

    public void setBankAcnt(BankAcnt bankAcnt) {
        this.bankAcnt = bankAcnt;
    }

    public Throwable getThrowableAfterSend() {
        return throwableAfterSend;
    }

    /**
     * Also overwrites exceptionMsg with the category name for the current processFlag, a comma and
     * the throwable's message. It needs a non-null throwable and a processFlag that was set
     * beforehand.
     */
    public void setThrowableAfterSend(Throwable throwableAfterSend) {
        this.throwableAfterSend = throwableAfterSend;

        EBExceptionEnum exceptionEnum = EBExceptionEnum.getEnumById(processFlag);
        this.exceptionMsg = exceptionEnum.getCnName() + "," + throwableAfterSend.getMessage();

    }

    public Integer getProxyType() {
        return proxyType;
    }

    public void setProxyType(Integer proxyType) {
        this.proxyType = proxyType;
    }

    public void setRequestInner() {
    }

    public IConnection getConnection() {
        return connection;
    }

    public void setConnection(IConnection connection) {
        this.connection = connection;
    }

    public BankLoginProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    public void setProxyConfig(BankLoginProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
    }

    public boolean isForceQueryDetail() {
        return forceQueryDetail;
    }

    public void setForceQueryDetail(boolean forceQueryDetail) {
        this.forceQueryDetail = forceQueryDetail;
    }

    public ProxySignature getSignature() {
        return signature;
    }

    public void setSignature(ProxySignature signature) {
        this.signature = signature;
    }

    public ProxySignature getVerifySignature() {
        return verifySignature;
    }

    public void setVerifySignature(ProxySignature verifySignature) {
        this.verifySignature = verifySignature;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public boolean isPrivateServer() {
        return isPrivateServer;
    }

    public void setPrivateServer(boolean privateServer) {
        isPrivateServer = privateServer;
    }

    public int getProcessFlag() {
        return processFlag;
    }

    public void setProcessFlag(int processFlag) {
        this.processFlag = processFlag;
    }

    public String getShowExpMsg() {
        return showExpMsg;
    }

    /**
     * Builds the display message once and caches it in showExpMsg. Rules from
     * ExceptionGovRepository for this bizName and the category's English name are tried in order,
     * and the first rule whose match accepts exceptionMsg supplies a pattern.
     */
    public String getExceptionMsg() {

        if(StringUtils.isEmpty(showExpMsg)) {
            EBExceptionEnum exceptionEnum = EBExceptionEnum.getEnumById(processFlag);
            ExceptionGovRepository exceptionGovRepository = SpringContextUtil.getBean(ExceptionGovRepository.class);
            List<ExceptionGov> exceptionGovList = exceptionGovRepository.findByBizTypeAndExpType(bizName,exceptionEnum.getEnName());
            for (ExceptionGov exceptionGov : exceptionGovList) {
                // The first {} in the pattern receives the message and any later {} are removed.
                // For example, pattern "Send failed: {} [{}]" with message "timeout" gives "Send
                // failed: timeout []".
                if(exceptionGov.match(this.exceptionMsg)) {
                    // the message is inserted literally, so '$' or '\' in it are not group references
                    showExpMsg = exceptionGov.getPattern().replaceFirst("\\{}",Matcher.quoteReplacement(this.exceptionMsg)).replaceAll("\\{}","");
                    break;
                }
            }
            // When no rule matches, the text is built from the business-type label, bizName, a
            // comma, the category's Chinese name, a comma and a space, then the raw message.
            if(StringUtils.isEmpty(showExpMsg)) {
                StringBuilder sb = new StringBuilder();
                sb.append(ResManager.loadKDString("业务类型","EBContext_6","ebg-note-common")).append(bizName)
                        .append(',')
                        .append(exceptionEnum.getCnName())
                        .append(", ")
                        .append(this.exceptionMsg);
                showExpMsg = sb.toString();
            }
        }

        return showExpMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    /**
     * The Exception and Throwable overloads keep only getMessage(), which may be null. Unlike
     * setThrowableAfterSend, they add no category prefix.
     */
    public void setExceptionMsg(Exception e) {
        this.exceptionMsg = e.getMessage();
    }

    public void setExceptionMsg(Throwable t) {
        this.exceptionMsg =t.getMessage();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects only identifiers and logging numbers. build() neither binds the context to the
     * thread nor loads parameters, so setContext and initParameter still have to be called.
     */
    public static class Builder {
        String customID;
        String bankVersionID;
        String bankLoginID;
        String requestSeqID;
        String bizSeqID;
        long createTime;
        String bizName;
        String subBizName;
        String logRequestSeqID;
        String logBizSeqID;
        String logger_batch_no;
        String logger_bank_no;
        String logger_detail_no;
        CodeLess codeLess;

        public Builder loggerBatchNo(String logger_batch_no) {
            this.logger_batch_no = logger_batch_no;
            return this;
        }

        public Builder loggerBankNo(String logger_bank_no) {
            this.logger_bank_no = logger_bank_no;
            return this;
        }

        public Builder loggerDetailNo(String logger_detail_no) {
            this.logger_detail_no = logger_detail_no;
            return this;
        }

        public Builder customID(String customID) {
            this.customID = customID;
            return this;
        }

        public Builder bankVersionID(String bankVersionID) {
            this.bankVersionID = bankVersionID;
            return this;
        }

        public Builder bankLoginID(String bankLoginID) {
            this.bankLoginID = bankLoginID;
            return this;
        }

        public Builder requestSeqID(String requestSeqID) {
            this.requestSeqID = requestSeqID;
            return this;
        }

        public Builder bizSeqID(String bizSeqID) {
            this.bizSeqID = bizSeqID;
            return this;
        }

        public Builder createTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder bizName(String bizName) {
            this.bizName = bizName;
            return this;
        }

        public Builder subBizName(String subBizName) {
            this.subBizName = subBizName;
            return this;
        }

        public Builder logRequestSeqID(String logRequestSeqID) {
            this.logRequestSeqID = logRequestSeqID;
            return this;
        }

        public Builder logBizSeqID(String logBizSeqID) {
            this.logBizSeqID = logBizSeqID;
            return this;
        }
        public Builder codeLess(CodeLess codeLess) {
            this.codeLess = codeLess;
            return this;
        }

        /**
         * Any field not given to the builder is left null, or 0 for createTime.
         */
        public EBContext build() {
            EBContext ebContext = new EBContext();
            ebContext.setCustomID(customID);
            ebContext.setBankLoginID(bankLoginID);
            ebContext.setBankVersionID(bankVersionID);
            ebContext.setRequestSeqID(requestSeqID);
            ebContext.setBizSeqID(bizSeqID);
            ebContext.setCreateTime(createTime);
            ebContext.setBizName(bizName);
            ebContext.setSubBizName(subBizName);
            ebContext.setLogRequestSeqID(logRequestSeqID);
            ebContext.setLogBizSeqID(logBizSeqID);
            ebContext.setLogger_batch_no(logger_batch_no);
            ebContext.setLogger_detail_no(logger_detail_no);
            ebContext.setLogger_bank_no(logger_bank_no);
            ebContext.setCodeLess(codeLess);
            return ebContext;
        }
    }
}
