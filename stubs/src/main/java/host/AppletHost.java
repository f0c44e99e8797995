/*
 * Stand-in for the browser's Java plug-in that hosted the applets: it registers the Windows-store
 * stand-in provider, as a Windows JRE has it registered, creates the applet, calls init() and
 * start(), then calls each public method named, in order, with its text arguments converted to
 * the parameter types (String, boolean, int), and prints each return value.
 * Usage: AppletHost APPLET_CLASS METHOD [ARG...] [-- METHOD [ARG...]]...
 * Missing trailing arguments are passed as empty text.
 */
package host;

import java.applet.Applet;
import java.lang.reflect.Method;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sun.security.mscapi.SunMSCAPI;

public class AppletHost {

    public static void main(String[] args) throws Exception {
        Security.addProvider(new SunMSCAPI());
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        // No AppletStub is set, so getParameter and getCodeBase throw here; the plug-in answers
        // them.
        applet.init();
        applet.start();
        List<String> call = new ArrayList<String>();
        for (String arg : Arrays.copyOfRange(args, 1, args.length + 1)) {
            if (arg != null && !arg.equals("--")) {
                call.add(arg);
            } else if (!call.isEmpty()) {
                invoke(applet, call.get(0), call.subList(1, call.size()));
                call.clear();
            }
        }
        // Exits without the stop() and destroy() calls the plug-in makes.
        System.exit(0);
    }

    static void invoke(Object target, String name, List<String> texts) throws Exception {
        Method method = null;
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(name) && candidate.getParameterCount() >= texts.size()
                    && (method == null || candidate.getParameterCount() < method.getParameterCount())) {
                method = candidate;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(name + " with " + texts.size() + " arguments");
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String text = i < texts.size() ? texts.get(i) : "";
            if (types[i] == boolean.class) {
                values[i] = Boolean.parseBoolean(text);
            } else if (types[i] == int.class) {
                values[i] = Integer.parseInt(text);
            } else {
                values[i] = text;
            }
        }
        Object result = method.invoke(target, values);
        if (method.getReturnType() != void.class) {
            System.out.println(name + ": " + result);
        }
    }
}
