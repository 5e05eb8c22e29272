/*
 * Response of the log event query, whose nested data tells DataReportManager which event, if any,
 * to report.
 */
package com.telralia.library.dto;

public class GetLogEventResponse extends BaseResponse {
    public Data data;

    /**
     * DataReportManager treats r_type 1 as a registration and 2 as a purchase, reading r_ext as an
     * amount it divides by 100.
     */
    public class Data{
        private int report;
        private int r_type;
        private String r_ext;

        public int getReport() {
            return report;
        }

        public void setReport(int report) {
            this.report = report;
        }

        public int getR_type() {
            return r_type;
        }

        public void setR_type(int r_type) {
            this.r_type = r_type;
        }

        public String getR_ext() {
            return r_ext;
        }

        public void setR_ext(String r_ext) {
            this.r_ext = r_ext;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "report=" + report +
                    ", r_type=" + r_type +
                    ", r_ext='" + r_ext + '\'' +
                    '}';
        }
    }
}
