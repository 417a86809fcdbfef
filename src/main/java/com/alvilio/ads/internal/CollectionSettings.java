package com.alvilio.ads.internal;

/**
 * What NativeSignalCollector collects and whom it hands the report to. All starts off; turn on
 * what is wanted with the chainable setters.
 */

public class CollectionSettings {

    private boolean enabled, appState, packages, location, accounts, telephony, sensors, keyguard,
            display, buildInfo, bluetoothName, audio, network, emulator, memory;
    private boolean packagesOption, telephonyOption, telephonyExtraOption;
    private int accountsOption;
    private SignalHandler signalHandler;

    public boolean isEnabled() { return enabled; } // when off, nothing is collected
    public boolean isAppStateEnabled() { return appState; }
    public boolean isPackagesEnabled() { return packages; }
    public boolean isLocationEnabled() { return location; }
    public boolean isAccountsEnabled() { return accounts; }
    public boolean isTelephonyEnabled() { return telephony; }
    public boolean isSensorsEnabled() { return sensors; }
    public boolean isKeyguardEnabled() { return keyguard; }
    public boolean isDisplayEnabled() { return display; }
    public boolean isBuildInfoEnabled() { return buildInfo; }
    public boolean isBluetoothNameEnabled() { return bluetoothName; }
    public boolean isAudioEnabled() { return audio; }
    public boolean isNetworkEnabled() { return network; }
    public boolean isEmulatorEnabled() { return emulator; }
    public boolean isMemoryEnabled() { return memory; }
    /** True: PackageCollector lists system packages too. */
    public boolean getPackagesOption() { return packagesOption; }
    /** AccountCollector: 0 the count, 1 also the types, 2 also hashed names. */
    public int getAccountsOption() { return accountsOption; }
    /** True: TelephonyCollector adds network type and roaming. */
    public boolean getTelephonyOption() { return telephonyOption; }
    /** True: TelephonyCollector adds SIM carrier id and phone count. */
    public boolean getTelephonyExtraOption() { return telephonyExtraOption; }
    public SignalHandler getSignalHandler() { return signalHandler; }

    public CollectionSettings setEnabled(boolean on) { enabled = on; return this; }
    public CollectionSettings setAppStateEnabled(boolean on) { appState = on; return this; }
    public CollectionSettings setPackagesEnabled(boolean on) { packages = on; return this; }
    public CollectionSettings setLocationEnabled(boolean on) { location = on; return this; }
    public CollectionSettings setAccountsEnabled(boolean on) { accounts = on; return this; }
    public CollectionSettings setTelephonyEnabled(boolean on) { telephony = on; return this; }
    public CollectionSettings setSensorsEnabled(boolean on) { sensors = on; return this; }
    public CollectionSettings setKeyguardEnabled(boolean on) { keyguard = on; return this; }
    public CollectionSettings setDisplayEnabled(boolean on) { display = on; return this; }
    public CollectionSettings setBuildInfoEnabled(boolean on) { buildInfo = on; return this; }
    public CollectionSettings setBluetoothNameEnabled(boolean on) { bluetoothName = on; return this; }
    public CollectionSettings setAudioEnabled(boolean on) { audio = on; return this; }
    public CollectionSettings setNetworkEnabled(boolean on) { network = on; return this; }
    public CollectionSettings setEmulatorEnabled(boolean on) { emulator = on; return this; }
    public CollectionSettings setMemoryEnabled(boolean on) { memory = on; return this; }
    public CollectionSettings setPackagesOption(boolean includeSystem) { packagesOption = includeSystem; return this; }
    public CollectionSettings setAccountsOption(int level) { accountsOption = level; return this; }
    public CollectionSettings setTelephonyOption(boolean on) { telephonyOption = on; return this; }
    public CollectionSettings setTelephonyExtraOption(boolean on) { telephonyExtraOption = on; return this; }
    public CollectionSettings setSignalHandler(SignalHandler handler) { signalHandler = handler; return this; }
}
