/*
 * Builds the framed SMS packets used in technical mode. Each of the four builders writes ">", a
 * fixed command code, the password, ";ID=" and the ID, ";#" and the sequence number, ";*", a
 * two-digit hex checksum of everything before the '*', then "<" and CRLF. Only the code's last
 * letter differs between them.
 */
package syriRix.alarmas.lantrixalarmas;

public class MessageGenerator {

    private  static int reintentos = 10;
    private static String separadorComa = ",";
    private static String separadorDosPuntos = ":";
    private static String separadorPuntoYComa = ";";
    private static String prefijoCheckSum = "*";
    private static String prefijoIDEquipo = "ID=";
    private static String prefijoNumeroSentencia = "#";
    private static String crlf  = "\r\n";
    private static String encabezado = ">";
    private static String finPaquete = "<";

    /**
     * Example with password 1234, ID A1B2 and sequence 8001: ">!HS0002E1234;ID=A1B2;#8001;*"
     * followed by the checksum, "<" and CRLF.
     */
    public static String getMessageAusente(String password, String id, int sentencia) {
        StringBuilder sb = new StringBuilder();
        sb.append(encabezado);
        sb.append("!HS0002E");
        sb.append(password);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoIDEquipo + id);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoNumeroSentencia + sentencia);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoCheckSum);
        sb.append(checksum(sb.toString()));
        sb.append(finPaquete);
        sb.append(crlf);

        return sb.toString();
    }

    public static String getMessageDesactivar(String password, String id, int sentencia) {
        StringBuilder sb = new StringBuilder();
        sb.append(encabezado);
        sb.append("!HS0002F");
        sb.append(password);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoIDEquipo + id);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoNumeroSentencia + sentencia);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoCheckSum);
        sb.append(checksum(sb.toString()));
        sb.append(finPaquete);
        sb.append(crlf);

        return sb.toString();
    }

    public static String getMessagePresente(String password, String id, int sentencia) {
        StringBuilder sb = new StringBuilder();
        sb.append(encabezado);
        sb.append("!HS0002B");
        sb.append(password);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoIDEquipo + id);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoNumeroSentencia + sentencia);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoCheckSum);
        sb.append(checksum(sb.toString()));
        sb.append(finPaquete);
        sb.append(crlf);

        return sb.toString();
    }

    public static String getMessagePanico(String password, String id, int sentencia) {
        StringBuilder sb = new StringBuilder();
        sb.append(encabezado);
        sb.append("!HS0002C");
        sb.append(password);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoIDEquipo + id);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoNumeroSentencia + sentencia);
        sb.append(separadorPuntoYComa);
        sb.append(prefijoCheckSum);
        sb.append(checksum(sb.toString()));
        sb.append(finPaquete);
        sb.append(crlf);

        return sb.toString();
    }

    // XOR of every character up to the '*' marker, as two uppercase hex digits
    private static String checksum(String cadena) {

        // The loop stops at the first '*', so a '*' inside the password would end the sum early.
        // Example: "AB" gives 0x41 ^ 0x42 = 0x03, printed "3" and padded to "03".
        int checksum = 0;
        for(int i = 0; (i < cadena.length()) && (cadena.charAt(i) != '*'); i++) {
            checksum = checksum ^ cadena.charAt(i);
        }
        // Characters above 255 can push the XOR past one byte; the modulo keeps only the low eight
        // bits, so the result fits in two hex digits.
        checksum = checksum % 256;
        String validation = Integer.toHexString(checksum).toUpperCase();

        if(validation.length() == 1) validation = "0" + validation;

        return validation;
    }

    /**
     * True for anything Double.parseDouble accepts, such as "12", " 12 " or "1e3". A null argument
     * is not caught and throws NullPointerException.
     */
    public static boolean isNumeric(String cadena){
        try {
            Double.parseDouble(cadena);
            return true;
        } catch (NumberFormatException nfe){
            return false;
        }
    }
}
