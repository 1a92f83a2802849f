/*
 * Checks how EBContext resolves a login's parameters from stored rows: login routing, login and
 * bank configuration, account properties, proxy assignment, charset fallback and exception-message
 * rules. storeRows writes one JSON array file per entity into a temporary directory and resets
 * MemoryStore so that it reads them. Each test binds its own context on the thread, and the
 * teardown destroys it so no binding leaks into the next test.
 */
package kd.ebg.note.common.framework.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.conf.ParameterImpl;
import kd.ebg.note.common.model.BankAcnt;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EBContextTest {

    @TempDir
    static Path dataDir;

    @BeforeAll
    static void storeRows() throws Exception {
        // The stored UserPassword is "pw1" encrypted with AES/ECB under the MD5 of its row id
        // "1001", in Base64. The routed-login test expects initParameter to give back the plain
        // "pw1".
        byte[] key = MessageDigest.getInstance("MD5").digest("1001".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        String password = Base64.getEncoder().encodeToString(cipher.doFinal("pw1".getBytes(StandardCharsets.UTF_8)));
        // Holds the fields every login row shares; each row appends its own login id after it.
        String login = "\"custom_id\":\"C1\",\"bank_version_id\":\"TST_DC\",\"bank_login_id\":";
        // Routes login L1 to L2, so a context built for L1 reports L2 once initialised.
        write("ebg_bank_login_rel", "{\"id\":1,\"bank_login_id\":\"L1\",\"config_type\":\"仅电票\",\"rel_bank_login_id\":\"L2\"}");
        // L2 gets a password, port 8443 and a charset; the only ip row belongs to L1.
        write("ebg_bank_login_config",
                "{\"id\":1001," + login + "\"L2\",\"config_id\":\"UserPassword\",\"config_value\":\"" + password + "\"}",
                "{\"id\":1002," + login + "\"L2\",\"config_id\":\"exchangePort\",\"config_value\":\"8443\"}",
                "{\"id\":1003," + login + "\"L2\",\"config_id\":\"charset\",\"config_value\":\"UTF-8\"}",
                "{\"id\":1004," + login + "\"L1\",\"config_id\":\"ip\",\"config_value\":\"10.0.0.1\"}");
        // Overrides the version's acntType default of "1" with "2" for L2.
        write("ebg_bank_config", "{\"id\":1," + login + "\"L2\",\"config_id\":\"acntType\",\"config_value\":\"2\"}");
        // The second property row has no attr_value, and the test expects it to read as an empty
        // string.
        write("ebg_bank_acnt_property", "{\"id\":1,\"accno\":\"6222\",\"attr_key\":\"area\",\"attr_value\":\"sh\"}",
                "{\"id\":2,\"accno\":\"6222\",\"attr_key\":\"empty\"}");
        // C1's proxy row 501 is AllInOne and C2's row 502 is Separate; the tests expect proxy
        // types 1 and 2 for them.
        write("aqap_proxy_config", "{\"id\":501,\"custom_id\":\"C1\",\"proxy_type\":\"AllInOne\"}",
                "{\"id\":502,\"custom_id\":\"C2\",\"proxy_type\":\"Separate\"}");
        write("ebg_proxy_bank_login", "{\"id\":1,\"custom_id\":\"C1\",\"bank_login_id\":\"l2\"}",
                "{\"id\":2,\"custom_id\":\"C2\",\"bank_login_id\":\"L9\"}");
        // The pattern has two {} placeholders and is chosen by business type and exception type.
        write("ebg_exception_gov", "{\"id\":1,\"biz_type\":\"notePayable\",\"exp_type\":\"connectionException\",\"pattern\":\"连接{}失败{}\"}");
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
    }

    /**
     * Wraps the rows in a JSON array and writes them to <entity>.json in the shared temporary
     * directory.
     */
    private static void write(String entity, String... rows) throws Exception {
        Files.write(dataDir.resolve(entity + ".json"), ("[" + String.join(",", rows) + "]").getBytes(StandardCharsets.UTF_8));
    }

    @AfterEach
    void unbind() {
        EBContext.destroy();
    }

    @Test
    void parametersOfARoutedLoginWithAccountAndProxy() {
        // The account is set before initParameter, so properties of account 6222 are loaded as
        // parameters prefixed "accno_".
        EBContext context = EBContext.builder().customID("C1").bankVersionID("TST_DC").bankLoginID("L1").build();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("6222");
        context.setBankAcnt(acnt);
        EBContext.setContext(context);
        EBContext.initParameter();

        assertEquals("L2", context.getBankLoginID());
        assertEquals("127.0.0.1", RequestContextUtils.getBankParameterValue("ip"));
        assertEquals(8443, RequestContextUtils.getExchangePort());
        assertEquals("pw1", RequestContextUtils.getBankParameterValue("UserPassword"));
        // No stored row sets OperatorID, so the metadata default "op1" applies.
        assertEquals("op1", RequestContextUtils.getBankParameterValue("OperatorID"));
        assertEquals("GBK", RequestContextUtils.getCharset());
        assertEquals("GBK", context.getCharsetName());
        assertEquals("2", RequestContextUtils.getBankParameterValue("acntType"));
        // Account property keys appear as "accno_" + attr_key, for example area → accno_area =
        // "sh".
        assertEquals("sh", RequestContextUtils.getBankParameterValue("accno_area"));
        assertEquals("", RequestContextUtils.getBankParameterValue("accno_empty"));
        // Proxy type 1 and proxy ID "501" come from C1's AllInOne row.
        assertEquals(1, context.getProxyType());
        assertEquals("501", context.getProxyConfig().getProxyID());
    }

    @Test
    void unknownVersionGetsUtf8AndAProxyOfTheSecondType() {
        // Version NONE is unregistered, so there is no charset parameter and getCharsetName falls
        // back to UTF-8. With no exchangePort either, getExchangePort throws. Proxy type 2 follows
        // from C2's Separate row.
        EBContext.setContext(EBContext.builder().customID("C2").build());
        EBContext.initParameter("NONE", "L9");

        assertNull(RequestContextUtils.getCharset());
        assertEquals("UTF-8", EBContext.getContext().getCharsetName());
        assertEquals(2, EBContext.getContext().getProxyType());
        assertThrows(EBServiceException.class, RequestContextUtils::getExchangePort);
    }

    @Test
    void requestContextErrors() {
        // A bound context with no parameter makes getParameter throw.
        EBContext context = EBContext.builder().build();
        EBContext.setContext(context);
        assertThrows(EBServiceException.class, RequestContextUtils::getParameter);
        ParameterImpl parameter = new ParameterImpl();
        parameter.setBankParameter("exchangePort", "80a");
        context.setParameter(parameter);
        // A non-numeric port such as "80a" is rejected, and the message quotes the bad value.
        assertTrue(assertThrows(EBServiceException.class, RequestContextUtils::getExchangePort).getMessage().contains("\"80a\""));
        EBContext.destroy();
        // Once the context is destroyed, nothing is bound, so getRequestContext throws.
        assertThrows(EBServiceException.class, RequestContextUtils::getRequestContext);
    }

    @Test
    void exceptionMessageFromTheStoredRuleOrTheFallback() {
        EBContext matched = EBContext.builder().bizName("notePayable").build();
        matched.setProcessFlag(2);
        matched.setExceptionMsg("连接银行$1超时失败");
        // The message fills the first {} and the second becomes empty: "连接" + "连接银行$1超时失败" + "失败".
        // The "$1" stays literal, so the message is not treated as a regex replacement.
        assertEquals("连接连接银行$1超时失败失败", matched.getExceptionMsg());

        EBContext unmatched = EBContext.builder().bizName("notePayable").build();
        unmatched.setProcessFlag(4);
        unmatched.setExceptionMsg("bad xml");
        // No stored rule matches flag 4, so the fallback names the business type and the stage
        // "【响应解析阶段】" and then appends the raw message.
        assertEquals("业务类型notePayable,【响应解析阶段】报错, bad xml", unmatched.getExceptionMsg());
    }
}
