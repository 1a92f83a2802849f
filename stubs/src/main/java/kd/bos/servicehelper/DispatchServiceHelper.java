/* Stand-in for the application platform's service dispatch: invokeBizService finds the class that
   an application registered for (cloud, app, service) and calls the named method on a new
   instance. An application registers its services in a kd-bizservice.properties resource, one
   line per service: <cloudId>.<appId>.<serviceName>=<class name>. */
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class DispatchServiceHelper {

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
                                          Object... params) {
        String key = cloudId + "." + appId + "." + serviceName;
        String className = registrations().getProperty(key);
        if (className == null) {
            throw new IllegalStateException("no business service registered as " + key);
        }
        try {
            Class<?> clazz = Class.forName(className);
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                    return method.invoke(clazz.getDeclaredConstructor().newInstance(), params);
                }
            }
            throw new IllegalStateException(className + " has no method " + methodName);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause().getMessage(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static Properties registrations() {
        Properties properties = new Properties();
        try {
            Enumeration<URL> resources = DispatchServiceHelper.class.getClassLoader().getResources("kd-bizservice.properties");
            while (resources.hasMoreElements()) {
                try (InputStream in = resources.nextElement().openStream()) {
                    properties.load(in);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return properties;
    }
}
