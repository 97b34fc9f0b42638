/*
 * Builds a JSON snapshot of device and system details from a SystemInfo dependency, grouped into
 * nested objects for battery, connection, device, GPU, processor, RAM, screen and storage.
 * serializeSystemInfoToString renders that same object as compact JSON text. Each call gathers the
 * data again.
 */
package pellevan.shared.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    @Override
    public final JsonElement serializeSystemInfoToJsonElement() {
        // The top-level object holds one nested object per category. The key names are the output
        // format, so renaming any of them changes what consumers receive.
        JsonObject jsonObject = new JsonObject();
        JsonObject batteryJson = new JsonObject();
        // Battery, connection, device, GPU and processor values are read through getters on every
        // access, so getSystemInfo() is called once per property.
        batteryJson.addProperty("level", getSystemInfo().getBattery().getLevel());
        batteryJson.addProperty("status", getSystemInfo().getBattery().getStatus());
        jsonObject.add("battery", batteryJson);
        JsonObject connectionJson = new JsonObject();
        connectionJson.addProperty("carrier", getSystemInfo().getConnection().getCarrier());
        connectionJson.addProperty("type", getSystemInfo().getConnection().getType());
        jsonObject.add("connection", connectionJson);
        JsonObject deviceJson = new JsonObject();
        deviceJson.addProperty("board", getSystemInfo().getDevice().getBoard());
        deviceJson.addProperty("brand", getSystemInfo().getDevice().getBrand());
        // Gson's addProperty takes strings, numbers, booleans and characters, and it stores a null
        // value as a JSON null rather than leaving the key out.
        deviceJson.addProperty("headphones_plugged", getSystemInfo().getDevice().getHeadphonesPlugged());
        deviceJson.addProperty("locale", getSystemInfo().getDevice().getLocale());
        deviceJson.addProperty("manufacturer", getSystemInfo().getDevice().getManufacturer());
        deviceJson.addProperty("model", getSystemInfo().getDevice().getModel());
        deviceJson.addProperty("os", getSystemInfo().getDevice().getOs());
        deviceJson.addProperty("time", getSystemInfo().getDevice().getTime());
        deviceJson.addProperty("time_zone", getSystemInfo().getDevice().getTimeZone());
        jsonObject.add("device", deviceJson);
        JsonObject gpuJson = new JsonObject();
        gpuJson.addProperty("name", getSystemInfo().getGpu().getName());
        gpuJson.addProperty("vendor", getSystemInfo().getGpu().getVendor());
        jsonObject.add("gpu", gpuJson);
        JsonObject processorJson = new JsonObject();
        processorJson.addProperty("cores", getSystemInfo().getProcessor().getCores());
        processorJson.addProperty("frequency_max", getSystemInfo().getProcessor().getFrequencyMax());
        processorJson.addProperty("frequency_min", getSystemInfo().getProcessor().getFrequencyMin());
        processorJson.addProperty("name", getSystemInfo().getProcessor().getName());
        processorJson.addProperty("vendor", getSystemInfo().getProcessor().getVendor());
        jsonObject.add("processor", processorJson);
        // RAM, screen and storage are each calculated once into a local, so all fields of one
        // category come from a single measurement.
        SystemInfo.Ram ram = getSystemInfo().calculateRam();
        JsonObject ramJson = new JsonObject();
        ramJson.addProperty("free", ram.getFree());
        ramJson.addProperty("total", ram.getTotal());
        jsonObject.add("ram", ramJson);
        SystemInfo.Screen screen = getSystemInfo().calculateScreen();
        JsonObject screenJson = new JsonObject();
        screenJson.addProperty("dpi", screen.getDpi());
        screenJson.addProperty("height", screen.getHeight());
        screenJson.addProperty("width", screen.getWidth());
        jsonObject.add("screen", screenJson);
        // Storage reports figures for both main storage and the SD card, passed through as given
        // with no unit conversion.
        SystemInfo.Storage storage = getSystemInfo().calculateStorage();
        JsonObject storageJson = new JsonObject();
        storageJson.addProperty("main_free", storage.getMainFree());
        storageJson.addProperty("main_total", storage.getMainTotal());
        storageJson.addProperty("sd_free", storage.getSdFree());
        storageJson.addProperty("sd_total", storage.getSdTotal());
        jsonObject.add("storage", storageJson);
        return jsonObject;
    }

    @Override
    public final String serializeSystemInfoToString() {
        // A fresh JsonObject is built on each call, so two calls can differ in values such as free
        // RAM or time.
        return serializeSystemInfoToJsonElement().toString();
    }
}
