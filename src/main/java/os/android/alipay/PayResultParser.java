/*
 * Pulls resultStatus out of a pay result string; every other field is ignored.
 */
package os.android.alipay;

/**
 * Reads PayTask.pay's answer, "resultStatus={9000};memo={...};result={...}".
 */
class PayResultParser {
    private String resultStatus;

    PayResultParser(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Splits on every semicolon, so a memo that contains one is cut into pieces, but only the
        // piece starting with resultStatus= is read. Braces are stripped, so resultStatus={9000}
        // gives 9000. A null input or a missing field leaves null, and if the key repeats, the
        // last one wins.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
    }

    String getResultStatus() {
        return resultStatus;
    }
}
