package com.FensaLio.Webservices.Merchandising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;
import org.tempuri.MerchandisingService;

@RunWith(RobolectricTestRunner.class)
public class MerchandisingTest
{
    /**
     * A thread-safe list, so the test thread's contains and equals checks see events added by the
     * handler on whichever thread it runs.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Object data;
    private Exception exception;
    private final IFensaLioEvents handler = new IFensaLioEvents() {
        public void FensaLioFinished(String methodName, Object Data) { events.add("finished " + methodName); data = Data; }
        public void FensaLioFinishedWithException(Exception ex) { events.add("exception"); exception = ex; }
        public void FensaLioEndedRequest() { events.add("ended"); }
        public void FensaLioStartedRequest() { events.add("started"); }
    };
    private Merchandising merchandising;

    @Before
    public void startService() throws Exception
    {
        MerchandisingService.start(0, "stubs/service/merchandising.txt");
        // The service reloads its data file on each start, so stock and cart counts set by one
        // test don't reach the next.
        merchandising = new Merchandising(handler, MerchandisingService.url(), 10);
    }

    @After
    public void stopService()
    {
        MerchandisingService.stop();
    }

    /** Idles the main looper until the Async call has ended. */
    private void awaitEnd() throws InterruptedException
    {
        // Bounded to 1000 rounds of idling plus a 10 ms sleep, about 10 s in all, so a request
        // that never ends fails the assertion below instead of hanging.
        for (int i = 0; i < 1000 && !events.contains("ended"); i++) {
            // Runs the tasks queued on the main looper, which Robolectric leaves pending until it
            // is idled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the request did not end", events.contains("ended"));
    }

    @Test
    public void findsTheStoreNearestALocation() throws Exception
    {
        merchandising.GetStoreInformationAsync(42.3, true, -71.1, true);
        awaitEnd();
        // The test expects the result event after ended, not before it.
        assertEquals(Arrays.asList("started", "ended", "finished GetStoreInformation"), events);
        StoreInformation store = (StoreInformation) data;
        // The test expects this point, 42.3 and -71.1, to be nearest to HARBOR; the service picks
        // the store with the smallest sum of squared differences in latitude and longitude.
        assertEquals("C2000 ST01 HARBOR", store.customerNo + " " + store.shiptoCode + " " + store.locationCode);
    }

    @Test
    public void looksUpAnItemByUpc() throws Exception
    {
        merchandising.GetItemInformationAsync("C1000", "ST02", "UPTOWN", "036000291452");
        awaitEnd();
        ItemInformation item = (ItemInformation) data;
        assertEquals("IT-200|Dish Soap 500 ml|Brightway", item.itemID + "|" + item.name + "|" + item.vendor);
        // False because no stock has been set for IT-200 at this store since the service started,
        // so the service reports its quantity as unspecified.
        assertFalse(item.quantitySpecified);
    }

    @Test
    public void updatesTheStockOfAnItem() throws Exception
    {
        merchandising.UpdateStoreItemInventoryAsync("C1000", "ST01", "DOWNTOWN", "IT-300", 7.5, true, "5559876543");
        awaitEnd();
        // Read back through the UPC of IT-300; 7.5 coming back unchanged shows that fractional
        // quantities pass through without rounding.
        ItemInformation item = merchandising.GetItemInformation("C1000", "ST01", "DOWNTOWN", "070847811169");
        assertEquals(7.5, item.quantity, 0);
        assertTrue(item.quantitySpecified);

        merchandising.UpdateStoreItemInventory("C1000", "ST01", "DOWNTOWN", "IT-300", 9, true, "5550000000");
        // A failing synchronous call also reports through FensaLioFinishedWithException, and the
        // service's fault string becomes the message; the unknown phone is checked before the
        // store, so the stock stays 7.5.
        assertEquals("unknown phone number 5550000000", exception.getMessage());
    }

    @Test
    public void namesTheUserOfAPhoneNumber() throws Exception
    {
        merchandising.GetUserNameByRegisteredPhoneNumberAsync("5559876543");
        awaitEnd();
        assertEquals("Omar Haddad", data);

        // Cleared so the second assertion sees only the events of the second call.
        events.clear();
        merchandising.GetUserNameByRegisteredPhoneNumberAsync("5550000000");
        awaitEnd();
        // An unregistered phone number yields a fault, reported as exception between started and
        // ended, with no finished event.
        assertEquals(Arrays.asList("started", "exception", "ended"), events);
    }

    @Test
    public void recordsEmptyCarts() throws Exception
    {
        merchandising.RecordInStoreEmptyCartsAsync("C1000", "ST02", 2, true, "5551234567");
        awaitEnd();
        events.clear();
        merchandising.RecordInStoreEmptyCartsAsync("C1000", "ST02", 3, true, "5551234567");
        awaitEnd();
        // The two reports are summed for C1000 ST02, 2 + 3 = 5.0, and read from the service
        // directly because the operation returns nothing.
        assertEquals(5.0, MerchandisingService.emptyCarts("C1000", "ST02"), 0);

        merchandising.RecordInStoreEmptyCarts("C1000", "ST02", 1, true, "5550000000");
        assertEquals("unknown phone number 5550000000", exception.getMessage());
    }

    @Test
    public void reportsFaultsAndFailedCalls() throws Exception
    {
        merchandising.GetItemInformationAsync("C1000", "ST01", "DOWNTOWN", "999");
        awaitEnd();
        assertEquals(Arrays.asList("started", "exception", "ended"), events);
        assertEquals("unknown UPC 999", exception.getMessage());

        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the call below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        merchandising.setUrl("http://127.0.0.1:" + port + "/");
        // Reset so the check below sees only what this call reports, not the fault left from
        // above.
        exception = null;
        // On a connection failure the synchronous call returns null and hands the ConnectException
        // to the handler.
        assertNull(merchandising.GetStoreInformation(42.3, true, -71.1, true));
        assertTrue(exception instanceof java.net.ConnectException);

        try {
            // A client built without a handler refuses Async calls with this message.
            new Merchandising().GetUserNameByRegisteredPhoneNumberAsync("5551234567");
            fail();
        } catch (Exception e) {
            assertEquals("Async Methods Requires IFensaLioEvents", e.getMessage());
        }
    }

    @Test
    public void sendsExtraHeadersToTheUrlSetLast() throws Exception
    {
        List<String> received = new CopyOnWriteArrayList<>();
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The recorder answers every request with 500 and no body, so the call fails, but only
        // after the headers have been captured.
        recorder.createContext("/", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("X-Device") + " " + exchange.getRequestHeaders().getFirst("X-Token"));
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        recorder.start();
        try {
            // One entry in received shows that the request reached this recorder and not the
            // service given at construction.
            merchandising.setUrl("http://127.0.0.1:" + recorder.getAddress().getPort() + "/");
            merchandising.GetUserNameByRegisteredPhoneNumber("5551234567",
                    Arrays.asList(new HeaderProperty("X-Device", "scanner-7"), new HeaderProperty("X-Token", "abc")));
        } finally {
            recorder.stop(0);
        }
        assertEquals(Arrays.asList("scanner-7 abc"), received);
    }

    @Test
    public void itemInformationParsesTextAndKeepsDefaults()
    {
        // A node with no children leaves every field at its Java default: null strings, 0.0 and
        // false.
        ItemInformation empty = new ItemInformation(new SoapObject("http://tempuri.org/", "GetItemInformationResult"));
        assertNull(empty.itemID);
        assertEquals(0, empty.quantity, 0);
        assertFalse(empty.quantitySpecified);

        SoapObject soapObject = new SoapObject("http://tempuri.org/", "GetItemInformationResult");
        // ItemID arrives as a plain String and the other two as SoapPrimitive text, covering both
        // shapes; the upper-case TRUE is still expected to read as true.
        soapObject.addProperty("ItemID", "IT-9");
        soapObject.addProperty("Quantity", new SoapPrimitive("12.25"));
        soapObject.addProperty("QuantitySpecified", new SoapPrimitive("TRUE"));
        ItemInformation item = new ItemInformation(soapObject);
        assertEquals("IT-9", item.itemID);
        assertEquals(12.25, item.quantity, 0);
        assertTrue(item.quantitySpecified);
        // Vendor is absent, so it keeps its null default instead of failing the parse.
        assertNull(item.vendor);
    }
}
