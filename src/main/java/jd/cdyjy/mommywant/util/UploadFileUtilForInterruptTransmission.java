/*
 * Declares Op, four upload outcome states, each tagged with a fixed int code kept in a private
 * field.
 */
package jd.cdyjy.mommywant.util;

public class UploadFileUtilForInterruptTransmission {
    private static final String TAG = UploadFileUtilForInterruptTransmission.class.getName();

    public enum Op {
        ERROR(1),
        UPDATE(2),
        PAUSE(3),
        SUCCUSS(4);

        private final int value;
        private Op(int value) {
            this.value = value;
        }
    }

}
