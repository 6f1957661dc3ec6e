package com.gardetro.taopingbao.host;

import java.io.File;

import standin.StandInServer;

/** Starts the stand-in servers on the taoping.host address, once for all tests of a run. */
public class Servers {
    private static StandInServer server;

    public static synchronized StandInServer start() throws Exception {
        if (server == null) {
            String host = System.getProperty("taoping.host", "127.0.0.1");
            server = new StandInServer(host, new File("stubs/server"), new File("target/standin-" + host));
            server.start();
        }
        return server;
    }
}
