package media.mixer.fakevideocall;

/**
 * Flags set by the scheduled-call flow: fromsheduled when SheduledAlarmVideo opens the call, exit
 * while a scheduled call is pending.
 */
public class MyUtils {
    /**
     * Static, so the values last only as long as the process.
     */
    public static boolean fromsheduled, exit;
}
