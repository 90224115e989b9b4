// Stand-in for the device framework's hidden power-manager interface: only the members that DockHelperService calls.
package android.os;

public interface IPowerManager extends IInterface {

    void userActivityWithForce(long when, boolean noChangeLights, boolean force) throws RemoteException;

    class Stub {

        public static IPowerManager asInterface(IBinder obj) {
            // A binder with no local interface gives null in this stub, unlike the generated AIDL
            // stub, which wraps such a binder in a proxy.
            return obj == null ? null : (IPowerManager) obj.queryLocalInterface("android.os.IPowerManager");
        }
    }
}
