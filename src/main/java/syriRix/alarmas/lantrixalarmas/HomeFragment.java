/*
 * Shows the home screen's four command buttons and sends the matching text to the alarm's stored
 * phone number. A press first runs obtenerParametros, which loads phone, ID and password from
 * SMSParameters and stops with a prompt if any is missing. The text is then either a framed packet
 * from MessageGenerator, when technical mode is on, or the password followed by a plain word, and
 * sendSMS hands it to an SMS app. When the password is missing, its dialog sends the command
 * itself through generarComando once a value is entered. Status icons are drawn from the codes
 * kept in AppStatus, and the fragment and its view register themselves there.
 */
package syriRix.alarmas.lantrixalarmas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class HomeFragment extends Fragment {

    /**
     * Filled by obtenerParametros on every press and read by the message builders. _password can
     * also be set from the password dialog.
     */
    private String _telefono;
    private String _id;
    private String _password;

    /**
     * Every construction replaces the instance AppStatus holds, including one made by the
     * framework when it recreates the fragment.
     */
    public HomeFragment() {
        saveFragmentStatus(this);
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View homeView = inflater.inflate(R.layout.fragment_home, container, false);

        // Asigna el evento que manja presionar el botón de "Ausente"
        final Button buttonAusente = homeView.findViewById(R.id.button_ausente);
        buttonAusente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtenerParametros returns false both when a setting is missing and when it has
                // opened the password dialog. That dialog then sends on its own, so returning here
                // avoids a second message.
                if (!obtenerParametros(Comandos.AUSENTE)) return;

                Context appContext = getContext();
                String message;
                // In technical mode each press consumes one sequence number, because getSecuencia
                // commits the incremented counter as soon as it is read.
                if(AppStatus.getRecordarModoTecnico(getContext())) {
                    message = MessageGenerator.getMessageAusente(_password, _id, SMSParameters.getSecuencia(appContext));
                } else {
                    // Outside technical mode the text is the stored password, a space and the
                    // command word; for example, password 1234 gives "1234 ACTIVA".
                    message = SMSParameters.getPassword(appContext) + " ACTIVA";
                }
                sendSMS(message);
            }
        });

        // Asigna el evento que manja presionar el botón de "Desactivar"
        final Button buttonDesactivar = homeView.findViewById(R.id.button_desactivar);
        // Same flow as Ausente, using the Desactivar packet or the word DESACTIVA; the Presente
        // and Panico buttons below follow it too.
        buttonDesactivar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!obtenerParametros(Comandos.DESACTIVAR)) return;

                Context appContext = getContext();
                String message ;
                if(AppStatus.getRecordarModoTecnico(getContext())) {
                    message = MessageGenerator.getMessageDesactivar(_password, _id, SMSParameters.getSecuencia(appContext));
                } else {
                    message = SMSParameters.getPassword(appContext) + " DESACTIVA";
                }
                sendSMS(message);
            }
        });

        // Asigna el evento que manja presionar el botón de "Presente"
        final Button buttonPresente = homeView.findViewById(R.id.button_presente);
        buttonPresente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!obtenerParametros(Comandos.PRESENTE)) return;

                Context appContext = getContext();
                String message;
                if(AppStatus.getRecordarModoTecnico(getContext())) {
                    message = MessageGenerator.getMessagePresente(_password, _id, SMSParameters.getSecuencia(appContext));
                } else {
                    message = SMSParameters.getPassword(appContext) + " PRESENTE";
                }
                sendSMS(message);
            }
        });

        // Asigna el evento que manja presionar el botón de "Pánico"
        final Button buttonPanico = homeView.findViewById(R.id.button_panico);
        buttonPanico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!obtenerParametros(Comandos.PANICO)) return;

                Context appContext = getContext();
                String message;
                if(AppStatus.getRecordarModoTecnico(getContext())) {
                    message = MessageGenerator.getMessagePanico(_password, _id, SMSParameters.getSecuencia(appContext));
                } else {
                    message = SMSParameters.getPassword(appContext) + " PANICO";
                }
                sendSMS(message);
            }
        });

        // Icons are painted in this order. Since a PENDIENTE status clears all four icons, it also
        // wipes any icon an earlier call in this sequence had set.
        setStatusIcon(getContext(), Comandos.AUSENTE, homeView);
        setStatusIcon(getContext(), Comandos.DESACTIVAR, homeView);
        setStatusIcon(getContext(), Comandos.PRESENTE, homeView);
        setStatusIcon(getContext(), Comandos.PANICO, homeView);
        // Publishes the freshly inflated view through AppStatus, replacing any earlier one.
        saveViewStatus(homeView);

        return homeView;
    }

    /**
     * Builds the same text as the buttons: the framed message in technical mode, which consumes
     * one sequence number, else the password plus the command's plain text.
     */
    private String generarComando(Comandos comando) {
        if(!AppStatus.getRecordarModoTecnico(getContext())) {
            // Indexed by comando.ordinal(), so this array must list the words in the enum's
            // declared order: AUSENTE (ordinal 0) maps to " ACTIVA" and PANICO (ordinal 3) to "
            // PANICO".
            String[] textos = {" ACTIVA", " DESACTIVA", " PRESENTE", " PANICO"};
            return _password + textos[comando.ordinal()];
        }
        // Fetched once before the switch, so exactly one sequence number is consumed per generated
        // message.
        int secuencia = SMSParameters.getSecuencia(getContext());
        String message = null;
        switch (comando) {
            case AUSENTE: message = MessageGenerator.getMessageAusente(_password, _id, secuencia); break;
            case DESACTIVAR: message = MessageGenerator.getMessageDesactivar(_password, _id, secuencia); break;
            case PRESENTE: message = MessageGenerator.getMessagePresente(_password, _id, secuencia); break;
            case PANICO: message = MessageGenerator.getMessagePanico(_password, _id, secuencia); break;
        }
        return message;
    }

    public void sendSMS(String message) {

        // From KitKat on, the text goes out as an ACTION_SEND share aimed at the default SMS app
        // when one is reported; with no default, the package is left open for the system to
        // resolve. Older versions use the legacy mms-sms view intent with sms_body. In both cases
        // an SMS app opens with the message prefilled rather than sending it directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultApplication = Telephony.Sms.getDefaultSmsPackage(getContext());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra("address", SMSParameters.getTelefono(getContext()));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            if(defaultApplication != null) intent.setPackage(defaultApplication);
            startActivity(intent);
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", SMSParameters.getTelefono(getContext()));
            sendIntent.putExtra("sms_body", message);
            startActivity(sendIntent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private boolean obtenerParametros(final Comandos comando) {
        // getString defaults to "", so an unset phone or ID fails the checks below instead of
        // throwing. The checks run phone, then ID, then password, and only the first failure is
        // reported.
        _telefono = SMSParameters.getTelefono(getContext());
        _id = SMSParameters.getID(getContext());
        _password = SMSParameters.getPassword(getContext());

        if(_telefono.trim().length() == 0) {
            mostrarMensajeRequerido("el número de teléfono del equipo");
            return false;
        }

        // The ID must have exactly four characters after trimming: "A1B2" passes, while " 12 "
        // trims to two and fails. The untrimmed value is what goes into the message.
        if(_id.trim().length() != 4) {
            mostrarMensajeRequerido("el ID del equipo de 4 caracteres");
            return false;
        }

        // setCancelable(false) blocks back-key and outside-touch dismissal, so OK or Cancelar must
        // be pressed. The method returns false at once because the dialog is asynchronous, and its
        // OK handler finishes the send.
        if(_password == null || _password.trim().length() == 0) {
            View vistaDialogo = View.inflate(getContext(), R.layout.password, null);
            final AlertDialog.Builder builderDialogo = new AlertDialog.Builder(getContext());
            builderDialogo.setView(vistaDialogo);
            final EditText inputPassword = vistaDialogo.findViewById(R.id.editTextDialogPassword);
            builderDialogo.setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A blank entry shows the requirement alert and sends nothing.
                                    // Otherwise the value is used for this send and saved only if
                                    // password remembering is on, since setPassword checks that
                                    // flag.
                                    _password = inputPassword.getText().toString();
                                    if(_password == null || _password.trim().length() == 0) {
                                        mostrarMensajeRequerido("la contraseña del equipo");
                                        return ;
                                    } else {
                                        SMSParameters.setPassword(getContext(), _password);
                                    }
                                    sendSMS(generarComando(comando));
                                }
                            })
                    .setNegativeButton("Cancelar",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            builderDialogo.create().show();
            return false;
        }

        return true;
    }

    /**
     * Resolves the command's icon and stored status, then paints it. INICIADO leaves the icon as
     * the layout set it, EXITOSO shows ic_ok and FALLIDO shows ic_fail.
     */
    public void setStatusIcon(Context context, Comandos comando, View view) {
        int status;
        ImageView imageView = null;
        switch (comando) {
            case AUSENTE:
                imageView = view.findViewById(R.id.imageViewStatusAusente);
                status = AppStatus.getStatusAusente(context); break;
            case DESACTIVAR:
                imageView = view.findViewById(R.id.imageViewStatusDesactivar);
                status = AppStatus.getStatusDesactivar(context); break;
            case PRESENTE:
                imageView = view.findViewById(R.id.imageViewStatusPresente);
                status = AppStatus.getStatusPresente(context); break;
            case PANICO:
                imageView = view.findViewById(R.id.imageViewStatusPanico);
                status = AppStatus.getStatusPanico(context); break;
            default: status = StatusComandos.INICIADO;
        }
        switch (status) {
            case StatusComandos.INICIADO:
                break;
            case StatusComandos.PENDIENTE:
                // A pending command clears every status icon
                ImageView imageViewStatusAusente = view.findViewById(R.id.imageViewStatusAusente);
                ImageView imageViewStatusDesactivar = view.findViewById(R.id.imageViewStatusDesactivar);
                ImageView imageViewStatusPresente = view.findViewById(R.id.imageViewStatusPresente);
                ImageView imageViewStatusPanico = view.findViewById(R.id.imageViewStatusPanico);
                imageViewStatusAusente.setImageDrawable(null);
                imageViewStatusDesactivar.setImageDrawable(null);
                imageViewStatusPresente.setImageDrawable(null);
                imageViewStatusPanico.setImageDrawable(null);
                break;
            case StatusComandos.EXITOSO:
                imageView.setImageResource(R.drawable.ic_ok);
                break;
            case StatusComandos.FALLIDO:
                imageView.setImageResource(R.drawable.ic_fail);
                break;
        }
    }

    /**
     * Shows "Debe configurar " followed by the given phrase; the OK button only dismisses the
     * alert.
     */
    private void mostrarMensajeRequerido(final String requerido) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage("Debe configurar " + requerido);
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void saveFragmentStatus(HomeFragment homeFragment) {
        AppStatus.setHomeFragment(homeFragment);
    }

    private void saveViewStatus(View homeView) {
        AppStatus.setHomeView(homeView);
    }
}
