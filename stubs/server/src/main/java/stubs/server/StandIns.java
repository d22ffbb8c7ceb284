// Stand-in launcher: starts the backend, the mosquitto broker and speaker stand-ins together, sharing the speakers' MACs.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

/**
 * For tests: {@code StandIns s = StandIns.start(0, 8883, "A1B2C3D4E5F6");} then
 * User.editHost(s.backend.baseUrl()); {@code s.stop()} at the end.
 * From the command line: {@code java stubs.server.StandIns [httpPort] [mqttPort] [MAC...]}
 * (defaults 8080, 8883 and one speaker A1B2C3D4E5F6).
 */
public final class StandIns {
    public static final String SPEAKER_MODEL = "hl-sp-01";

    public final Backend backend;
    public final Broker broker;
    public final List<SpeakerStandIn> speakers = new ArrayList<>();

    private StandIns(Backend backend, Broker broker) {
        this.backend = backend;
        this.broker = broker;
    }

    public static StandIns start(int httpPort, int mqttPort, String... macs) throws Exception {
        Broker broker = new Broker(mqttPort).start();
        Backend backend = new Backend().mqttPort(mqttPort).start(httpPort).connectPush(mqttPort);
        StandIns s = new StandIns(backend, broker);
        for (String mac : macs) {
            SpeakerStandIn sp = new SpeakerStandIn(mac, SPEAKER_MODEL).connect(mqttPort);
            backend.registerDevice(sp.mac(), SPEAKER_MODEL, "音箱" + sp.mac().substring(Math.max(0, sp.mac().length() - 4)));
            backend.deviceOnline(sp.mac(), true);
            s.speakers.add(sp);
        }
        return s;
    }

    public void stop() {
        for (SpeakerStandIn sp : speakers) {
            try {
                sp.disconnect();
            } catch (Exception ignored) {
                // the broker goes next anyway
            }
        }
        backend.stop();
        broker.stop();
    }

    public static void main(String[] args) throws Exception {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int mqtt = args.length > 1 ? Integer.parseInt(args[1]) : Broker.DEFAULT_PORT;
        String[] macs = args.length > 2 ? java.util.Arrays.copyOfRange(args, 2, args.length) : new String[]{"A1B2C3D4E5F6"};
        StandIns s = start(http, mqtt, macs);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[stand-ins] backend " + s.backend.baseUrl() + "  broker ssl://127.0.0.1:" + mqtt
                + "  speakers " + String.join(",", macs) + "  (Ctrl-C stops them)");
        Thread.currentThread().join();
    }
}
