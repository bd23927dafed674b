/*
 * Checks the rules beneath the commands: MessageGenerator's frame and number check, the sequence
 * counter in SMSParameters, and how AppStatus command statuses affect one another. Each test
 * starts from fresh preference editors.
 */
package syriRix.alarmas.lantrixalarmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules the commands rest on: frames, sequence numbers and command statuses. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Context context;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AppStatus.class, "_preferenceEditor", null);
        ReflectionHelpers.setStaticField(SMSParameters.class, "_preferenceEditor", null);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void messageGeneratorFramesAndChecks() {
        // XOR of ">!HS0002E12X2;ID=AB12;#8001;" is 0x0B: padded to two upper-case digits.
        assertEquals(">!HS0002E12X2;ID=AB12;#8001;*0B<\r\n",
                MessageGenerator.getMessageAusente("12X2", "AB12", 8001));
        // isNumeric accepts exponent notation such as "1e3" and rejects trailing letters.
        assertTrue(MessageGenerator.isNumeric("1e3"));
        assertFalse(MessageGenerator.isNumeric("12a"));
    }

    @Test
    public void secuenciaIsConsumedAndWraps() {
        // Each call returns the next number and advances the stored one; after 1999 is written
        // under "secuencia", the next call gives 8000.
        assertEquals(8001, SMSParameters.getSecuencia(context));
        assertEquals(8002, SMSParameters.getSecuencia(context));
        SMSParameters.getPreferenceEditor(context).putInt("secuencia", 1999).commit();
        assertEquals(8000, SMSParameters.getSecuencia(context));
    }

    @Test
    public void onlyOneCommandHoldsAStatus() {
        AppStatus.setStatusPanico(context, StatusComandos.EXITOSO);
        // Setting Ausente to PENDIENTE turns Panico's EXITOSO back to INICIADO and makes pendiente
        // true.
        AppStatus.setStatusAusente(context, StatusComandos.PENDIENTE);
        assertEquals(StatusComandos.INICIADO, AppStatus.getStatusPanico(context));
        assertTrue(AppStatus.pendiente(context));

        // Other statuses leave the rest alone: FALLIDO on Panico keeps Ausente PENDIENTE, and
        // INICIADO on Ausente keeps Panico FALLIDO and ends the pending state.
        AppStatus.setStatus(context, Comandos.PANICO, StatusComandos.FALLIDO);
        assertEquals(StatusComandos.PENDIENTE, AppStatus.getStatusAusente(context));
        AppStatus.setStatusAusente(context, StatusComandos.INICIADO);
        assertEquals(StatusComandos.FALLIDO, AppStatus.getStatusPanico(context));
        assertFalse(AppStatus.pendiente(context));
    }
}
