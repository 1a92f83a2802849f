package kd.ebg.note.common.framework.communication;

import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.note.common.framework.frame.AbstractBankXmlImpl;

/**
 * A bank call on the frame, as the business bases make it: the URI is set in configFactory, as a
 * bank's is, and one message goes out and its reply comes back.
 */
class TestBank extends AbstractBankXmlImpl {

    static final String URI = "/ent/b2e003068.do?cifNo=1&Sigdata=1";

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(URI);
        super.configFactory(factory);
    }

    String exchange(String message) throws Exception {
        IConnection connection = getConnection(getConnectionFactory());
        openConnection(connection);
        try (OutputStream out = getOutputStream(connection)) {
            send(out, message);
            try (InputStream in = getInputStream(connection)) {
                return recv(in);
            }
        } finally {
            connection.closeConnection();
        }
    }
}
