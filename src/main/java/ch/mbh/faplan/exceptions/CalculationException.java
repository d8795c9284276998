package ch.mbh.faplan.exceptions;

/**
 * Exception raised during the calculation process.
 *
 */
public class CalculationException
    extends Exception
{
    /**
     * These constants are dotted message keys, in the same form as the text resource keys used
     * elsewhere for messages.
     */
    public final static String ERROR_TYPE_NOT_PROVED_KEY= "faplan.error.typeNotProved";
    public final static String SUPPORT_ANCHOR_NOT_FOUND_KEY= "faplan.error.integral.supportAnchorNotFound";
    public final static String RESTING_POINT_DISTANCE_HA_KEY= "faplan.error.integral.restingPointDistanceHa";
    public final static String RESTING_POINT_DISTANCE_TR_KEY= "faplan.error.integral.restingPointDistanceTr";

    /**
     * Exception raised during the calculation process.
     * 
     * @param pMessage
     *            specifies the details of this error.
     */
    public CalculationException( final String pMessage )
    {
        super( pMessage );
    }
}
