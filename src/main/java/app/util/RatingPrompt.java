package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PreferenceStore;

public class RatingPrompt {

    /**
     * Counts launches while the user has not opted out. Returns true only from the third launch
     * on, and only once at least 3 days have passed since the first launch.
     */
    public static boolean shouldAskForRating(Context context){
        PreferenceStore store = new PreferenceStore(context);
        store.openMainPrefs();

        boolean isDontRateAgainSet = store.getPrefs().getBoolean("pref_key_dont_rate_again", false);

        if(!isDontRateAgainSet){


            SharedPreferences.Editor editor = store.getPrefs().edit(); //creamos el editor que nos va a permitir editar el valor del contador

            long countLaunch = store.getPrefs().getLong("pref_key_count_launch_app", 0); // traemos el numero de veces que se ha iniciado la aplicacion
            countLaunch += 1; // sumamos 1 a la cantida de veces abierta
            editor.putLong("pref_key_count_launch_app", countLaunch); // guardamos el nuevo valor del contador de apertura de la app

            Long dateFirstLaunch = store.getPrefs().getLong("pref_key_date_first_launch_app", 0);


            //Si es la primera vez que se abre la app entonces debe guardarse la fecha
            if (dateFirstLaunch == 0) {
                dateFirstLaunch = System.currentTimeMillis();
                editor.putLong("pref_key_date_first_launch_app", dateFirstLaunch);
            }

            boolean result = false;
            //si se alcanza a abrir la app tres veces o mas
            if (countLaunch >= 3) {

                long dateOfAppOpeningInMlsSecs = System.currentTimeMillis(); // fecha actual en milisegundos
                // 3 days is 259,200,000 ms, which fits in an int before it is added to the long.
                long askAfterMillis = dateFirstLaunch + (3 * 24 * 60 * 60 * 1000); // fecha de la primera apertura mas 3 dias

                if (dateOfAppOpeningInMlsSecs >= (askAfterMillis)) { // si abre la app luego de 3 dias
                    result = true;
                }
            }

            // Saves the count and the first date whether or not the result is true.
            editor.apply();

            return result;
        }

        return false;
    }
}
