package net.velvovik.wed.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the answer of the Alipay pay call, "resultStatus={9000};memo={...};result={...}".
 * resultStatus 9000 means paid, 8000 still being confirmed, anything else not paid.
 */
public class PayResult {

    // key={value}, the value running to the "}" that ends the string or comes before ";key={"
    private static final Pattern PAIR = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // With null input both fields stay null.
        if (rawResult == null) {
            return;
        }
        // For example "resultStatus={9000};memo={};result={a=1}" gives resultStatus 9000 and
        // result a=1.
        Matcher m = PAIR.matcher(rawResult);
        // Every pair is scanned. A repeated key keeps its last value, and memo and unknown keys
        // are skipped.
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
