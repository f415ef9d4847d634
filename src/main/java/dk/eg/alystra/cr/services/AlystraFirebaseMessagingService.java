/*
 * Receives Firebase Cloud Messaging data messages and routes them by their "type" value. A
 * new-message push fetches the full user message from the server, saves it locally and may post a
 * system notification. Order pushes may post an order notification and then re-fetch the transport
 * order list so the order list screen refreshes. A partial wake lock is taken when the service is
 * created and released when it is destroyed. Both notification paths share one high-importance
 * channel, created on first use on API 26 and later, and use the server reference id as both
 * PendingIntent request code and notification id.
 */
package dk.eg.alystra.cr.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.controllers.OrderController;
import dk.eg.alystra.cr.controllers.UserMessageController;
import dk.eg.alystra.cr.models.ErrorType;
import dk.eg.alystra.cr.models.NotificationType;
import dk.eg.alystra.cr.models.UserMessage;
import dk.eg.alystra.cr.views.activities.HomeActivity;
import dk.eg.alystra.cr.views.fragments.OrderListFragment;
import dk.eg.alystra.cr.volley.base.RequestManager;
import dk.eg.alystra.cr.volley.base.VolleyErrorUtil;
import dk.eg.alystra.cr.volley.requests.GetMessageRequest;
import dk.eg.alystra.cr.volley.requests.GetTransportOrderListRequest;

import java.util.Map;

public class AlystraFirebaseMessagingService extends FirebaseMessagingService {
	private static final String TAG = "FirebaseMessaging";

	/**
	 * Shared by both notification builders; the channel with this id is looked up first and only
	 * created when absent, so later notifications reuse it.
	 */
	public final static String NOTIFICATION_CHANNEL_ID = "ALYSTRA_FCM_NOTIFICATIONS";

	/**
	 * Acquired in onCreate without a timeout and released in onDestroy, so the CPU stays awake for
	 * the whole lifetime of this service instance.
	 */
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		super.onCreate();

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlystraApp::FirebaseServiceWakelockTag");
		wakeLock.acquire();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		wakeLock.release();
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "FCM Data Message: " + remoteMessage.getData());

		// Starts as an empty string rather than null, so the equals calls below do not throw when
		// the payload has no type key; an unknown or missing type matches neither branch and the
		// push is only logged.
		String typeStr = "";

		if (remoteMessage.getData().containsKey("type")) {
			typeStr = remoteMessage.getData().get("type");
		}

		Log.d(TAG, "Type: " + typeStr);

		if (typeStr.equals(NotificationType.MESSAGE_NEW.name())) {
			handleMessageNotification(remoteMessage.getData());
		}

		// The valueOf below is reached only after typeStr matched one of these four names, so it
		// cannot throw IllegalArgumentException.
		if (typeStr.equals(NotificationType.ORDER_NEW.name())
				|| typeStr.equals(NotificationType.ORDER_TIMEOUT.name())
				|| typeStr.equals(NotificationType.ORDER_DELETE.name())
				|| typeStr.equals(NotificationType.ORDER_UPDATE.name())) {
			NotificationType type = NotificationType.valueOf(typeStr);

			handleOrderNotification(remoteMessage.getData(), type);
		}
	}

	/**
	 * A missing refId stays 0, and then nothing is fetched or shown. refId must be a decimal
	 * integer, otherwise Integer.parseInt throws NumberFormatException. Boolean.parseBoolean
	 * yields true only for "true" in any letter case, so "1" or "yes" leave skip false.
	 */
	private void handleMessageNotification(Map<String, String> dataValues) {
		int refId = 0;
		if (dataValues.containsKey("refId")) {
			String refIdStr = dataValues.get("refId");
			if (refIdStr != null) {
				refId = Integer.parseInt(refIdStr);
			}
		}

		String info = null;
		if (dataValues.containsKey("info")) {
			info = dataValues.get("info");
		}

		Log.d(TAG, "info: " + info + " - refId: " + refId);

		boolean skip = false;
		if (dataValues.containsKey("skipNotification")) {
			String skipStr = dataValues.get("skipNotification");
			if (skipStr != null) {
				skip = Boolean.parseBoolean(skipStr);
			}
		}

		if (refId != 0) {
			// Copied into effectively final locals because the lambda below cannot capture refId
			// and skip, which are reassigned above.
			int finalRefId = refId;
			boolean finalSkip = skip;

			GetMessageRequest getMessageRequest = new GetMessageRequest(refId,
					userMessage -> {
						// The fetched message takes the push's refId as its id, is flagged new and
						// stamped with the arrival time in whole seconds (12,345 ms becomes 12)
						// before it is saved.
						userMessage.setId(finalRefId);
						userMessage.setNew(true);
						userMessage.setAddedAtTime(System.currentTimeMillis() / 1000);

						UserMessageController userMessageController = new UserMessageController();
						userMessageController.save(userMessage);

						if (!finalSkip) {
							sendMessageNotification(userMessage);
						}
					},
					error -> {

					});

			// The request runs asynchronously on the shared Volley queue, so this method returns
			// before the message is saved or shown.
			RequestManager.Companion.getInstance().addToRequestQueue(getMessageRequest);
		}
	}

	/**
	 * Unlike the message path, refId 0 does not stop processing here, and the order list is
	 * refreshed on every order push whatever skipNotification says. ORDER_TIMEOUT never shows a
	 * notification and only triggers the refresh. info is passed on as the order text in the
	 * notification.
	 */
	private void handleOrderNotification(Map<String, String> dataValues, NotificationType type) {
		int refId = 0;
		if (dataValues.containsKey("refId")) {
			String refIdStr = dataValues.get("refId");
			if (refIdStr != null) {
				refId = Integer.parseInt(refIdStr);
			}
		}

		String info = null;
		if (dataValues.containsKey("info")) {
			info = dataValues.get("info");
		}

		Log.d(TAG, "info: " + info + " - refId: " + refId);

		boolean skip = false;
		if (dataValues.containsKey("skipNotification")) {
			String skipStr = dataValues.get("skipNotification");
			if (skipStr != null) {
				skip = Boolean.parseBoolean(skipStr);
			}
		}

		if (!skip) {
			if (type != NotificationType.ORDER_TIMEOUT) {
				sendTransportOrderNotification(type, refId, info);
			}
		}

		updateTransportOrders();
	}

	/**
	 * On success, and on a NO_ORDERS_FOUND error, OrderListFragment is told to refresh. In the
	 * no-orders case the local transport order table is cleared first, so the refreshed list is
	 * empty instead of showing stale orders; other error types leave local data unchanged.
	 */
	private void updateTransportOrders() {
		GetTransportOrderListRequest getTransportOrderListRequest = new GetTransportOrderListRequest(
				response -> {
					OrderListFragment.handleOrderNotification();
				},
				error -> {
					ErrorType errorType = VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE);

					switch (errorType) {
						case NO_ORDERS_FOUND:
							OrderController orderController = new OrderController();
							orderController.clearTransportOrderTable();

							OrderListFragment.handleOrderNotification();
							break;
					}
				});

		RequestManager.Companion.getInstance().addToRequestQueue(getTransportOrderListRequest);
	}

	private void sendMessageNotification(UserMessage userMessage) {
		// Concatenating with "" turns a null message into the text "null" instead of passing null
		// to the builder.
		String messageBody = userMessage.getMessage() + "";

		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("newMessage", true);
		intent.putExtra("messageId", userMessage.getId());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		int pendingFlags;
		// Below API 31 the PendingIntent is one-shot; from API 31 a mutability flag is required,
		// and FLAG_IMMUTABLE is used on its own.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			pendingFlags = PendingIntent.FLAG_ONE_SHOT;
		} else {
			pendingFlags = PendingIntent.FLAG_IMMUTABLE;
		}

		// Using the message id as request code gives each message its own PendingIntent, so one
		// notification's extras are not matched against another's.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, userMessage.getId(), intent, pendingFlags);

		Bitmap pictureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alystra_logo);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
			if (notificationChannel == null) {
				int importance = NotificationManager.IMPORTANCE_HIGH;
				notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "AlystraFCMNotifications", importance);
				notificationChannel.setDescription("AlystraFCMNotifications");
				notificationChannel.setShowBadge(false);
				notificationManager.createNotificationChannel(notificationChannel);
			}
			builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
		} else {
			// Before API 26 there are no channels, so the builder is created without a channel id.
			builder = new NotificationCompat.Builder(this);
		}

		Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// BADGE_ICON_NONE and number 0, together with setShowBadge(false) on the channel, keep
		// launcher badges from counting these notifications; BigTextStyle lets long bodies expand
		// past one line.
		builder.setSmallIcon(R.drawable.ic_small_notification_icon)
				.setLargeIcon(pictureBitmap)
				.setContentTitle(getResources().getString(R.string.new_message))
				.setContentText(messageBody)
				.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
				.setNumber(0)
				.setAutoCancel(true)
				.setSound(defaultSound)
				.setContentIntent(pendingIntent)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(messageBody.toString()));

		// Posting under the message id makes a later push for the same id replace this
		// notification rather than add a second one.
		notificationManager.notify(userMessage.getId(), builder.build());
	}

	/**
	 * The text is a per-type format string with orderId substituted; ORDER_TIMEOUT and other types
	 * leave it empty. The notification has content text but no title. FLAG_UPDATE_CURRENT makes an
	 * existing PendingIntent with the same refId take this intent's extras.
	 */
	public void sendTransportOrderNotification(NotificationType type, int refId, String orderId) {
		String messageTitle = "";

		if (type == NotificationType.ORDER_NEW) {
			messageTitle = String.format(getResources().getString(R.string.notification_order_new), orderId);
		} else if (type == NotificationType.ORDER_UPDATE) {
			messageTitle = String.format(getResources().getString(R.string.notification_order_update), orderId);
		} else if (type == NotificationType.ORDER_DELETE) {
			messageTitle = String.format(getResources().getString(R.string.notification_order_delete), orderId);
		}

		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("transportOrderOid", refId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		int pendingFlags;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
			pendingFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
		} else {
			pendingFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(this, refId, intent, pendingFlags);

		Bitmap pictureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alystra_logo);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
			if (notificationChannel == null) {
				int importance = NotificationManager.IMPORTANCE_HIGH;
				notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "AlystraFCMNotifications", importance);
				notificationChannel.setDescription("AlystraFCMNotifications");
				notificationChannel.setShowBadge(false);
				notificationManager.createNotificationChannel(notificationChannel);
			}
			builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
		} else {
			builder = new NotificationCompat.Builder(this);
		}

		Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setSmallIcon(R.drawable.ic_small_notification_icon)
				.setLargeIcon(pictureBitmap)
				.setContentText(messageTitle)
				.setAutoCancel(true)
				.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
				.setNumber(0)
				.setSound(defaultSound)
				.setContentIntent(pendingIntent)
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(messageTitle.toString()));

		// refId doubles as notification id, so new, update and delete pushes for one order replace
		// each other; message notifications share this id space, so a message and an order with
		// equal ids also replace each other.
		notificationManager.notify(refId, builder.build());
	}


	private void sendDriverNotification(String title, String messageBody, String payload) {

	}

	private void sendTerminalNotification(String title, String messageBody, String payload) {

	}

}
