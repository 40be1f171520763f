// Stands in for the device location client (a location SDK's client that the launcher starts):
// a device service that cannot be had here. It reports no fix, so the app's own fallbacks run
// (the city wheel, the manual address).
package location;

public class LocationClient {

	public interface Listener {
		// city and district names and the address, or nulls when there is no fix
		void onReceiveLocation(String city, String district, String address);
	}

	private Listener listener;

	public void registerLocationListener(Listener listener) {
		this.listener = listener;
	}

	public void start() {
		if (listener != null) {
			listener.onReceiveLocation(null, null, null);
		}
	}

	public void stop() {
	}
}
