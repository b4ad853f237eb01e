// The library's example: run it after the build, against the stand-in service of stubs/service, with
// java -cp target/classes example/MerchandisingExample.java URL
import com.FensaLio.Webservices.Merchandising.IFensaLioEvents;
import com.FensaLio.Webservices.Merchandising.ItemInformation;
import com.FensaLio.Webservices.Merchandising.Merchandising;
import com.FensaLio.Webservices.Merchandising.StoreInformation;

/**
 * Walks one store through the client's calls in order: find the store nearest a point, look up an
 * item there by UPC, set its stock, read it back, name the user of a phone number and record empty
 * carts.
 */
public class MerchandisingExample
{
    public static void main(String[] args)
    {
        // args[0] is the service URL from the command line; with no argument, reading it throws
        // ArrayIndexOutOfBoundsException before any call is made.
        Merchandising merchandising = new Merchandising(new IFensaLioEvents() {
            public void FensaLioFinished(String methodName, Object Data) { System.out.println(methodName + " finished: " + Data); }
            public void FensaLioFinishedWithException(Exception ex) { System.out.println("Failed: " + ex.getMessage()); }
            public void FensaLioEndedRequest() { System.out.println("Request ended"); }
            public void FensaLioStartedRequest() { System.out.println("Request started"); }
        }, args[0]);

        // The three store codes returned here key every later call and are passed on unchanged.
        StoreInformation store = merchandising.GetStoreInformation(40.72, true, -74.01, true);
        System.out.println("Store: " + store.customerNo + " " + store.shiptoCode + " " + store.locationCode);

        ItemInformation item = merchandising.GetItemInformation(store.customerNo, store.shiptoCode, store.locationCode, "012345678905");
        System.out.println("Item: " + item.itemID + " " + item.name + " by " + item.vendor + ", quantity " + item.quantity + " (specified: " + item.quantitySpecified + ")");

        merchandising.UpdateStoreItemInventory(store.customerNo, store.shiptoCode, store.locationCode, item.itemID, 24, true, "5551234567");
        System.out.println("Stock of " + item.itemID + " set to 24");

        item = merchandising.GetItemInformation(store.customerNo, store.shiptoCode, store.locationCode, "012345678905");
        System.out.println("Item: " + item.itemID + " " + item.name + " by " + item.vendor + ", quantity " + item.quantity + " (specified: " + item.quantitySpecified + ")");

        System.out.println("User of 5551234567: " + merchandising.GetUserNameByRegisteredPhoneNumber("5551234567"));

        merchandising.RecordInStoreEmptyCarts(store.customerNo, store.shiptoCode, 3, true, "5551234567");
        System.out.println("Recorded 3 empty carts at " + store.customerNo + " " + store.shiptoCode);
    }
}
