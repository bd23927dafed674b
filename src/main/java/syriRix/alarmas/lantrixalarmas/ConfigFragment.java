package syriRix.alarmas.lantrixalarmas;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Settings screen: the panel's phone and ID, and whether the password and technical mode are
 * remembered. The fields show the stored values and "Guardar" stores all four.
 */
public class ConfigFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View configView = inflater.inflate(R.layout.fragment_config, container, false);

        final EditText editTextTelefono = configView.findViewById(R.id.editTextTelefono);
        final EditText editTextID = configView.findViewById(R.id.editTextID);
        final CheckBox checkBoxRecordarClave = configView.findViewById(R.id.checkBoxRecordarClave);
        final CheckBox checkBoxModoTecnico = configView.findViewById(R.id.checkBoxModoTecnico);

        editTextTelefono.setText(SMSParameters.getTelefono(getContext()));
        editTextID.setText(SMSParameters.getID(getContext()));
        checkBoxRecordarClave.setChecked(AppStatus.getRecordarClave(getContext()));
        checkBoxModoTecnico.setChecked(AppStatus.getRecordarModoTecnico(getContext()));

        // Asigna el evento que maneja presionar el botón de "Guardar"
        final Button buttonGuardar = configView.findViewById(R.id.button_guardar);
        buttonGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context appContext = getContext();
                SMSParameters.setTelefono(appContext, editTextTelefono.getText().toString());
                SMSParameters.setID(appContext, editTextID.getText().toString());
                // Turning remembering off forgets the stored password.
                AppStatus.setRecordarClave(appContext, checkBoxRecordarClave.isChecked());
                AppStatus.setRecordarModoTecnico(appContext, checkBoxModoTecnico.isChecked());
            }
        });

        return configView;
    }
}
