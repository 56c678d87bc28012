/*
 * Holds a request description, status code and message for each of three mobile operators; every
 * status starts at -1 until it is set.
 */
package cc.quicklogin.sdk.model;

public class OperatorInfo {

    public HttpInfo chinaMobile;
    public int chinaMobileStatus = -1;
    public String chinaMobileMsg;

    public HttpInfo chinaUnicom;
    public int chinaUnicomStatus = -1;
    public String chinaUnicomMsg;

    public HttpInfo chinaTelecom;
    public int chinaTelecomStatus = -1;
    public String chinaTelecomMsg;

    @Override
    public String toString() {
        // Prints a constant null for auth and shortens the operators to cm, cu and ct; each
        // HttpInfo appears through its own toString.
        return "OperatorInfo{" +
                "auth='" + null + '\'' +
                ", cm=" + chinaMobile +
                ", cmStatus=" + chinaMobileStatus +
                ", cmMsg='" + chinaMobileMsg + '\'' +
                ", cu=" + chinaUnicom +
                ", cuStatus=" + chinaUnicomStatus +
                ", cuMsg='" + chinaUnicomMsg + '\'' +
                ", ct=" + chinaTelecom +
                ", ctStatus=" + chinaTelecomStatus +
                ", ctMsg='" + chinaTelecomMsg + '\'' +
                '}';
    }
}
