/*
 * Names the four alarm commands; HomeFragment indexes its plain-text words by their declared
 * order.
 */
package syriRix.alarmas.lantrixalarmas;

public enum Comandos {AUSENTE, DESACTIVAR, PRESENTE, PANICO }
