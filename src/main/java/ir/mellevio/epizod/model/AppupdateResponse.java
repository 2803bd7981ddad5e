/*
 * Gson target for the update-check JSON, shaped as data.result holding a list of Result entries.
 */
package ir.mellevio.epizod.model;

import java.util.List;

public class AppupdateResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }
    }
}
