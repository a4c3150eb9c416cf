/*
 * Turns a Throwable into the full text that printStackTrace writes, captured through a PrintWriter
 * over a StringWriter.
 */
package app.dump;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @title: ThrowableFormatter
 * @description: 异常类格式化类
 */

public class ThrowableFormatter implements ObjectFormatter {

    @Override
    public Class<Throwable> getSupportedClass() {
        return Throwable.class;
    }

    @Override
    public String format(Object object) {
        Throwable throwable = (Throwable) object;
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        throwable.printStackTrace(pw);
        // The writer has no autoflush, so this flush pushes any buffered text into the
        // StringWriter before it is read.
        pw.flush();
        return sw.toString();
    }
}
