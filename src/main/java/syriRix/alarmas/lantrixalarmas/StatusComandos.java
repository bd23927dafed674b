/*
 * Status codes that AppStatus stores per command and HomeFragment turns into icons.
 */
package syriRix.alarmas.lantrixalarmas;

public class StatusComandos {
    public static final int INICIADO = 0;
    public static final int PENDIENTE = 1;
    public static final int EXITOSO = 2;
    public static final int FALLIDO = 3;
}
