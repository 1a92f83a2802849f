package kd.ebg.note.common.core.cluster;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.stereotype.Component;

/**
 * Names this node in the records it owns (the note infos' ebgID). The name is the system property
 * ebg.nodeId, else the host name, so it stays the same across restarts of the node.
 */
@Component
public class SingleNodeIDGetter {

    public static final String NODE_ID_PROPERTY = "ebg.nodeId";

    private final String nodeID;

    public SingleNodeIDGetter() {
        String configured = System.getProperty(NODE_ID_PROPERTY);
        nodeID = configured == null || configured.trim().isEmpty() ? hostName() : configured.trim();
    }

    public String nodeID() {
        return nodeID;
    }

    private static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }
}
