/*
 * Lists the known device models, each paired with a private string key. Most keys are dotted,
 * lowercase paths that start with a vendor or category prefix. A few keys break that pattern, so
 * any code that matches keys must compare the exact strings.
 */
package com.talnemex.iot.data

enum class IotModel(private val key: String) {
    /**
     * The Kaipule alarm sensors all share the prefix kaipule.alarm_sensor., while the temperature
     * and key fob models sit directly under kaipule.
     */
    KAIPULE_TEMPERATURE_HUMIDITY("kaipule.temp_hum"),
    KAIPULE_KEY_FOB("kaipule.key_fob"),
    KAIPULE_IR_FENCE("kaipule.alarm_sensor.ir_fence"),
    KAIPULE_PIR_DETECTOR("kaipule.alarm_sensor.pir_detector"),
    KAIPULE_NATURAL_GAS_DETECTOR("kaipule.alarm_sensor.natural_gas_detector"),
    KAIPULE_PANIC_BUTTON("kaipule.alarm_sensor.panic_button"),
    KAIPULE_DOOR_SENSOR("kaipule.alarm_sensor.door_sensor"),
    KAIPULE_GLASS_BREAK_DETECTOR("kaipule.alarm_sensor.glass_break_detector"),
    KAIPULE_VIBRATION_SENSOR("kaipule.alarm_sensor.vibration_sensor"),
    KAIPULE_WATER_LEVEL_DETECTOR("kaipule.alarm_sensor.water_level_detector"),
    KAIPULE_HIGH_TEMPERATURE_SENSOR("kaipule.alarm_sensor.high_temperature_sensor"),
    KAIPULE_CO_ALARM("kaipule.alarm_sensor.co_alarm"),

    MOKO_PLUG("moko.plug"),
    BULB_GIEC("bulb.giec"),
    MOES_BLIND("moes.blind"),

    NORDIC_ENVIRONMENT_SENSOR("environment.nrf52.temp_hum"),
    NORDIC_ELECTRICITY_METER("nrf52.electricity_meter"),

    LIGHT_SENSOR_JAALEE("jaalee.illumination_temp_hum"),

    DANFOSS_ECO_THERMOSTAT("thermostat.danfoss_eco"),

    /**
     * For both hub models, the key begins with hub.
     */
    ZIGBEE_HUB("hub.nordic.zigbee_bridge"),
    ESP32_HUB("hub.esp32"),

    JAALEE_ILLUMINATION_TEMP_HUM("jaalee.illumination_temp_hum"),

    /**
     * For every Lumi model, the key begins with lumi.
     */
    LUMI_SENSOR_MAGNET("lumi.sensor_magnet"),
    LUMI_SENSOR_SWITCH("lumi.sensor_switch"),
    LUMI_SENSOR_HT("lumi.sensor_ht"),
    LUMI_PLUG("lumi.plug"),
    LUMI_CTRL_LN2_AQ1("lumi.ctrl_ln2.aq1"),
    LUMI_ILLUMINANCE("lumi.sen_ill.mgl01"),
    LUMI_SENSOR_MOTION("lumi.sensor_motion"),
    LUMI_WEATHER("lumi.weather"),
    LUMI_SENSOR_CUBE("lumi.sensor_cube.aqgl01"),

    /**
     * This key is uppercase, and the next one starts with an underscore, so neither follows the
     * lowercase dotted pattern.
     */
    SONOFF_BASICZBR3("SONOFF.BASICZBR3"),
    TZE200_ckud7u2l_TS0601("_TZE200_ckud7u2l.TS0601"),

    BULB_BLE_MESH("bulb.ble.mesh"),
    ZPHS01RELAY("zphs01_relay"),
    ZPHS01("zphs01"),
    SNOWFLAKE("snowflake"),
    /**
     * The constant name and its key both begin with an underscore.
     */
    _USER_THING( "_user_thing"),
    UNDEFINED("undefined");
}
