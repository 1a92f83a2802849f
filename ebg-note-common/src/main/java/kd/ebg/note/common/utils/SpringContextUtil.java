package kd.ebg.note.common.utils;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The one Spring context of the program. It scans kd.ebg.note and is created on first use.
 */
public class SpringContextUtil {

    private static volatile AnnotationConfigApplicationContext context;

    public static AnnotationConfigApplicationContext getContext() {
        if (context == null) {
            synchronized (SpringContextUtil.class) {
                if (context == null) {
                    context = new AnnotationConfigApplicationContext("kd.ebg.note");
                }
            }
        }
        return context;
    }

    public static <T> T getBean(Class<T> clazz) {
        return getContext().getBean(clazz);
    }
}
