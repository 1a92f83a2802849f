/*
 * Wraps an slf4j Logger and forwards each info, warn and error call to it unchanged. The shared
 * INSTANCE serves as the entry point, and getLogger builds a wrapper whose output is named after
 * the given class.
 */
package kd.ebg.note.common.framework.frame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The framework's logger, on slf4j. getInstance() logs under this class; getLogger(Class) gives a
 * logger named after the caller's class.
 */
public class EBGLogger {

    private static final EBGLogger INSTANCE = new EBGLogger(LoggerFactory.getLogger(EBGLogger.class));

    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new wrapper on each call, so a caller should keep the result in a static field, as
     * BankBundleManager does.
     */
    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(LoggerFactory.getLogger(clazz));
    }

    public void info(String msg) {
        logger.info(msg);
    }

    /**
     * The format takes slf4j's {} placeholders, which are filled from args in order; for example,
     * "{} of {}" with 3 and 5 logs "3 of 5".
     */
    public void info(String format, Object... args) {
        logger.info(format, args);
    }

    public void info(String msg, Throwable t) {
        logger.info(msg, t);
    }

    public void warn(String msg) {
        logger.warn(msg);
    }

    public void warn(String format, Object... args) {
        logger.warn(format, args);
    }

    public void warn(String msg, Throwable t) {
        logger.warn(msg, t);
    }

    public void error(String msg) {
        logger.error(msg);
    }

    public void error(String format, Object... args) {
        logger.error(format, args);
    }

    public void error(String msg, Throwable t) {
        logger.error(msg, t);
    }
}
