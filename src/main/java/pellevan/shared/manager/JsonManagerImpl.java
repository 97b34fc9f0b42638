package pellevan.shared.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.Unit;

import pellevan.shared.platform.SystemInfo;

public final class JsonManagerImpl implements JsonManager, JsonManager.Dependencies {
    public final JsonManager.Dependencies dependencies;

    public JsonManagerImpl(JsonManager.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public SystemInfo getSystemInfo() {
        return this.dependencies.getSystemInfo();
    }

    /**
     * Builds a fixed nested object with battery, connection, device, gpu, processor, ram, screen
     * and storage groups; key names form the output format, so renaming one changes what consumers
     * receive.
     */
    @Override
    public final JsonElement serializeSystemInfoToJsonElement() {
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject2 = new JsonObject();
        // Each getter is called once per field, so values come from separate reads rather than one
        // snapshot.
        jsonObject2.addProperty("level", Integer.valueOf(getSystemInfo().getBattery().getLevel()));
        Unit unit = Unit.INSTANCE;
        jsonObject2.addProperty("status", getSystemInfo().getBattery().getStatus());
        jsonObject.add("battery", jsonObject2);
        JsonObject jsonObject3 = new JsonObject();
        jsonObject3.addProperty("carrier", getSystemInfo().getConnection().getCarrier());
        jsonObject3.addProperty("type", getSystemInfo().getConnection().getType());
        jsonObject.add("connection", jsonObject3);
        JsonObject jsonObject4 = new JsonObject();
        jsonObject4.addProperty("board", getSystemInfo().getDevice().getBoard());
        jsonObject4.addProperty("brand", getSystemInfo().getDevice().getBrand());
        jsonObject4.addProperty("headphones_plugged", Boolean.valueOf(getSystemInfo().getDevice().getHeadphonesPlugged()));
        jsonObject4.addProperty("locale", getSystemInfo().getDevice().getLocale());
        jsonObject4.addProperty("manufacturer", getSystemInfo().getDevice().getManufacturer());
        jsonObject4.addProperty("model", getSystemInfo().getDevice().getModel());
        jsonObject4.addProperty("os", getSystemInfo().getDevice().getOs());
        jsonObject4.addProperty("time", getSystemInfo().getDevice().getTime());
        jsonObject4.addProperty("time_zone", getSystemInfo().getDevice().getTimeZone());
        jsonObject.add("device", jsonObject4);
        JsonObject jsonObject5 = new JsonObject();
        jsonObject5.addProperty("name", getSystemInfo().getGpu().getName());
        jsonObject5.addProperty("vendor", getSystemInfo().getGpu().getVendor());
        jsonObject.add("gpu", jsonObject5);
        JsonObject jsonObject6 = new JsonObject();
        jsonObject6.addProperty("cores", Integer.valueOf(getSystemInfo().getProcessor().getCores()));
        jsonObject6.addProperty("frequency_max", Long.valueOf(getSystemInfo().getProcessor().getFrequencyMax()));
        jsonObject6.addProperty("frequency_min", Long.valueOf(getSystemInfo().getProcessor().getFrequencyMin()));
        jsonObject6.addProperty("name", getSystemInfo().getProcessor().getName());
        jsonObject6.addProperty("vendor", getSystemInfo().getProcessor().getVendor());
        jsonObject.add("processor", jsonObject6);
        // Ram, screen and storage are computed once per call and reused for all their fields,
        // keeping those groups consistent.
        SystemInfo.Ram calculateRam = getSystemInfo().calculateRam();
        JsonObject jsonObject7 = new JsonObject();
        jsonObject7.addProperty("free", Long.valueOf(calculateRam.getFree()));
        jsonObject7.addProperty("total", Long.valueOf(calculateRam.getTotal()));
        jsonObject.add("ram", jsonObject7);
        SystemInfo.Screen calculateScreen = getSystemInfo().calculateScreen();
        JsonObject jsonObject8 = new JsonObject();
        jsonObject8.addProperty("dpi", Integer.valueOf(calculateScreen.getDpi()));
        jsonObject8.addProperty("height", Integer.valueOf(calculateScreen.getHeight()));
        jsonObject8.addProperty("width", Integer.valueOf(calculateScreen.getWidth()));
        jsonObject.add("screen", jsonObject8);
        SystemInfo.Storage calculateStorage = getSystemInfo().calculateStorage();
        JsonObject jsonObject9 = new JsonObject();
        jsonObject9.addProperty("main_free", Long.valueOf(calculateStorage.getMainFree()));
        jsonObject9.addProperty("main_total", Long.valueOf(calculateStorage.getMainTotal()));
        jsonObject9.addProperty("sd_free", Long.valueOf(calculateStorage.getSdFree()));
        jsonObject9.addProperty("sd_total", Long.valueOf(calculateStorage.getSdTotal()));
        jsonObject.add("storage", jsonObject9);
        return jsonObject;
    }

    @Override
    public final String serializeSystemInfoToString() {
        // Compact JSON text of the same object, rebuilt on every call.
        return serializeSystemInfoToJsonElement().toString();
    }
}
