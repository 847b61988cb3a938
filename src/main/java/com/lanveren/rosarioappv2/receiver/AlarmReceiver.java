package com.lanveren.rosarioappv2.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.prefs.PreferenceStore;

import com.lanveren.rosarioappv2.R;
import com.lanveren.rosarioappv2.activity.NavegationDrawer;

import java.util.Calendar;

/**
 * Esta clase es un broadcast receiver, encargada de mostrar la notificacion al usuario.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    /**
     * Este metodo cancela la alarma anterior y programa una alarma diaria a la hora indicada.
     *
     * @param context el contexto donde esta inicializada la aplicacion
     * @param hour    la hora específica del día
     * @param minute  el minuto en específico
     */
    public static void scheduleDailyAlarm(Context context, int hour, int minute)
    {
        // A new alarm is set only when cancelAlarm returns true. If cancelling throws, it returns
        // false and nothing is scheduled.
        if (cancelAlarm(context))
        {
            Intent intent = new Intent(context, AlarmReceiver.class);
            // The request code 1 and the component-only intent must match cancelAlarm exactly. A
            // PendingIntent is matched by request code plus intent equality, so changing either
            // side leaves the old alarm out of reach of cancel.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The calendar starts from the current moment, and only hour, minute and second are
            // replaced, so milliseconds keep their current value. If the time has already passed
            // today, the start moves to tomorrow. After that it repeats every INTERVAL_DAY, which
            // is 86,400,000 ms.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            if (calendar.before(Calendar.getInstance()))
                calendar.add(Calendar.DAY_OF_MONTH, 1);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP follows wall-clock time and wakes the device. On API 19 and above,
            // repeating alarms are inexact, so delivery may drift.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /**
     * Este metodo cancela la alarma que esta programada para lanzar una notificacion.
     *
     * @param context el contexto donde esta inicializada la aplicacion
     * @return true si se pudo cancelar, false en caso contrario
     */
    public static boolean cancelAlarm(Context context)
    {
        Intent intent = new Intent(context, AlarmReceiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try
        {
            // getBroadcast with FLAG_UPDATE_CURRENT creates the PendingIntent if none exists.
            // Because of that, this reports true even when no alarm was scheduled.
            pendingIntent.cancel();
            alarmManager.cancel(pendingIntent);
            Log.e("Notification", "ALARM CANCELADA");
            return true;
        }
        catch (Exception e)
        {
            Log.e("Cancel Alarm", "Error al tratar de cancelar la alarma: " + e.getMessage());
        }

        // False is reached only when cancelling threw an exception.
        return false;
    }

    /**
     * Este metodo muestra la notificacion al usuario.
     *
     * @param context     el contexto desde donde se muestra la notificacion
     * @param title       el titulo de la notificacion
     * @param message     el mensaje de la notificacion
     * @param tickerText  el texto del ticker de la notificacion
     */
    public void showNotification(Context context, String title, String message, String tickerText)
    {
        Log.e("Notification", "CREATE NOTIFICATION.");
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_alarm);

        //creando el intent para abrir la actividad correspondiente
        Intent notifyIntent = new Intent(context, NavegationDrawer.class);
        // Construyendo la pila, tambien constuye la pila posterior para ir a la actividad que usted
        // se esta creando intent es decir ir atras es llegar al menu principal y asi con todo el
        // sistema de esa forma evitamos error y tener un comportamiento erratico en la
        // aplicacion
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Add the desired Activity to the stack
        stackBuilder.addParentStack(NavegationDrawer.class);
        // agrega el intent que inicia la actividad al topo de la pila
        stackBuilder.addNextIntent(notifyIntent);
        //creando un pending intent para que sea activado la alarma
        PendingIntent notifyPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id must equal the one created below on API 26+, or the notification has no
        // channel to post to.
        NotificationCompat.Builder alarmNotificationBuilder =
                new NotificationCompat.Builder(context, "app_default_channel")
                        .setSmallIcon(R.drawable.ic_notification_alarm)
                        .setContentTitle(title)
                        .setTicker(tickerText)
                        .setSound(defaultSoundUri)
                        .setContentText(message)
                        .setContent(remoteViews)
                        .setContentIntent(notifyPendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setAutoCancel(true);

        remoteViews.setImageViewResource(R.id.iwIcon, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.tvTitulo, context.getString(R.string.txtDailyReminder));
        remoteViews.setTextViewText(R.id.tvSubTitulo, context.getString(R.string.txtDailyReminderSummary));

        PreferenceStore pref = new PreferenceStore(context);
        pref.openMainPrefs();
        // The stored alarm time is shown exactly as saved, with no formatting.
        remoteViews.setTextViewText(R.id.tvHour, PreferenceStore.getString(pref.getPrefs(), "pref_key_alarm_time"));

        remoteViews.setTextColor(R.id.tvTitulo, context.getResources().getColor(R.color.colorGreen4));

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only on API 26+. Creating an id that already exists keeps the channel,
        // and the title becomes the channel name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "app_default_channel";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }

        // The fixed id 1 makes each day's notification replace the previous one.
        mNotifyMgr.notify(1, alarmNotificationBuilder.build());
    }

    /**
     * This runs for every alarm broadcast. The title and ticker both use txtDailyReminder.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // showing a notification
        showNotification(context, context.getResources().getString(R.string.txtDailyReminder), context.getResources().getString(R.string.txtDailyReminderSummary), context.getResources().getString(R.string.txtDailyReminder));
    }
}
