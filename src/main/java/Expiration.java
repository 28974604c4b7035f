import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Expiration
{
    /**
     * expTime is in seconds since the epoch and is scaled in long arithmetic. For example, 0 gives
     * "Thu 01 Jan 1970 0:00:00 GMT" in an English locale.
     */
    public static String getExpiration(long expTime)
    {
        Date      date;
        String    display;

        //
        // expTime is given in seconds
        //

        date = new Date(expTime * 1000);

        //
        // format the expiration time as a GMT date string
        //

        SimpleDateFormat simpleDate = new SimpleDateFormat();

        // The zone is fixed to GMT so the output does not depend on the host's time zone.
        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        simpleDate.applyPattern("EEE dd MMM yyyy H:mm:ss zz");
        display = simpleDate.format(date);

        //
        // return date string
        //

        return(display);
    }
}
