package pelvitix.top.lib_device_add;

public final class R {

    private R() {
    }
}
