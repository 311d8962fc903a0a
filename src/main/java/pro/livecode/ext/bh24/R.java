package pro.livecode.ext.bh24;

public final class R {
  private R() {}

  public static final class color {
    public static int black1=0x7f030002;

    public static int blue1=0x7f030003;

    public static int blue2=0x7f030004;

    public static int blue3=0x7f030005;

    public static int blue4=0x7f030006;

    public static int blue5=0x7f030007;

    public static int gray1=0x7f030015;

    public static int gray2=0x7f030016;

    public static int gray3=0x7f030017;

    public static int gray4=0x7f030018;

    public static int green1=0x7f030019;

    public static int green2=0x7f03001a;

    public static int green3=0x7f03001b;

    public static int red1=0x7f03001e;

    public static int white1=0x7f030021;

    public static int yellow1=0x7f030022;

    private color() {}
  }

  public static final class drawable {
    public static int calendar_today=0x7f050000;

    public static int car=0x7f050001;

    public static int chevron_right=0x7f050002;

    public static int data_information=0x7f050016;

    public static int device=0x7f050017;

    public static int device_type=0x7f050018;

    public static int device_type_m1=0x7f050019;

    public static int device_type_m2=0x7f05001a;

    public static int diagnostic=0x7f05001b;

    public static int email_blue=0x7f05001c;

    public static int error=0x7f05001d;

    public static int find_device=0x7f05001e;

    public static int ic_launcher_background=0x7f050027;

    public static int ic_launcher_foreground=0x7f050028;

    public static int installation_map=0x7f050029;

    public static int light_mode=0x7f05002a;

    public static int lock=0x7f05002b;

    public static int log=0x7f05002c;

    public static int logo=0x7f05002d;

    public static int next=0x7f05002e;

    public static int person=0x7f05003c;

    public static int phone_blue=0x7f05003d;

    public static int prev=0x7f05003e;

    public static int reference=0x7f05003f;

    public static int settings=0x7f050040;

    public static int settings2=0x7f050041;

    public static int splash=0x7f050042;

    public static int success=0x7f050043;

    public static int support=0x7f050044;

    public static int sync_alt=0x7f050045;

    public static int telegram_blue=0x7f050046;

    public static int translate=0x7f050047;

    public static int user=0x7f050048;

    public static int user_avatar=0x7f050049;

    public static int warning=0x7f05004a;

    private drawable() {}
  }

  public static final class font {
    public static int roboto_bold=0x7f060000;

    public static int roboto_bold_italic=0x7f060001;

    public static int roboto_font_family=0x7f060002;

    public static int roboto_italic=0x7f060003;

    public static int roboto_regular=0x7f060004;

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0a0000;

    public static int ic_launcher_round=0x7f0a0001;

    private mipmap() {}
  }

  public static final class string {
    public static int accelerometer_text=0x7f0b0000;

    public static int activate_text=0x7f0b0001;

    public static int activation_and_diagnostics_description_text=0x7f0b0002;

    public static int activation_and_diagnostics_text=0x7f0b0003;

    public static int add_color_text=0x7f0b0004;

    public static int add_item_text=0x7f0b0005;

    public static int add_mark_and_model_text=0x7f0b0006;

    public static int app_name=0x7f0b0008;

    public static int application_text=0x7f0b0009;

    public static int available_devices_text=0x7f0b000a;

    public static int backup_battery_discharge_below_the_allowable_level_text=0x7f0b000b;

    public static int backup_battery_fault_text=0x7f0b000c;

    public static int battery_text=0x7f0b000d;

    public static int beige_color=0x7f0b000e;

    public static int black_color=0x7f0b000f;

    public static int blue_color=0x7f0b0010;

    public static int bluetooth_disabled_text=0x7f0b0011;

    public static int bluetooth_permission_denied_text=0x7f0b0012;

    public static int brown_color=0x7f0b0013;

    public static int burgundy_color=0x7f0b0014;

    public static int cancel_text=0x7f0b001c;

    public static int change_device_type_text=0x7f0b001d;

    public static int change_text=0x7f0b001e;

    public static int characterization_text=0x7f0b001f;

    public static int color_already_exist_in_list_text=0x7f0b0022;

    public static int color_text=0x7f0b0023;

    public static int confirm_invalid_vin_text=0x7f0b0036;

    public static int connect_text=0x7f0b0037;

    public static int connection_established_text=0x7f0b0038;

    public static int course_text=0x7f0b0039;

    public static int data_not_saved_text=0x7f0b003a;

    public static int data_saved_text=0x7f0b003b;

    public static int data_saved_to_db_text=0x7f0b003c;

    public static int data_text=0x7f0b003d;

    public static int device_datetime_text=0x7f0b0040;

    public static int device_disconnected_text=0x7f0b0041;

    public static int device_information_errors_text=0x7f0b0042;

    public static int device_m1_description=0x7f0b0043;

    public static int device_m2_description=0x7f0b0044;

    public static int device_runtime_text=0x7f0b0045;

    public static int device_search_text=0x7f0b0046;

    public static int device_settings_text=0x7f0b0047;

    public static int device_type_text=0x7f0b0048;

    public static int diagnostic_date_and_time_text=0x7f0b0049;

    public static int diagnostic_information_text=0x7f0b004a;

    public static int diagnostics_and_settings_description_text=0x7f0b004b;

    public static int diagnostics_and_settings_text=0x7f0b004c;

    public static int dialog_add_text=0x7f0b004d;

    public static int dialog_edit_text=0x7f0b004e;

    public static int dialog_only_latina_text=0x7f0b004f;

    public static int edit_color_text=0x7f0b0051;

    public static int edit_mark_and_model_text=0x7f0b0052;

    public static int enable_text=0x7f0b0053;

    public static int enter_login_and_password_text=0x7f0b0054;

    public static int enter_value_text=0x7f0b0055;

    public static int error_connection_text=0x7f0b0056;

    public static int error_get_profile_text=0x7f0b0057;

    public static int error_not_sent_text=0x7f0b0058;

    public static int error_read_device_characteristic_text=0x7f0b0059;

    public static int error_text=0x7f0b005a;

    public static int establishing_connection_text=0x7f0b005b;

    public static int extend_settings_available=0x7f0b005c;

    public static int external_gnss_antenna_inoperable_text=0x7f0b005d;

    public static int failure_accident_identification_sensor_text=0x7f0b005e;

    public static int failure_detect_ignition_line_text=0x7f0b005f;

    public static int faulty_status_indicator_text=0x7f0b0060;

    public static int file_not_valid_text=0x7f0b0061;

    public static int file_successfully_loaded_text=0x7f0b0062;

    public static int file_successfully_saved_to_downloads_text=0x7f0b0063;

    public static int find_device_text=0x7f0b0064;

    public static int gnss_receiver_inoperable_text=0x7f0b0065;

    public static int golden_color=0x7f0b0066;

    public static int good_text=0x7f0b0067;

    public static int grant_text=0x7f0b0068;

    public static int gray_color=0x7f0b0069;

    public static int great_text=0x7f0b006a;

    public static int green_color=0x7f0b006b;

    public static int gsm_module_interface_inoperable_text=0x7f0b006c;

    public static int gsm_module_text=0x7f0b006d;

    public static int gsm_text=0x7f0b006e;

    public static int home_network_text=0x7f0b006f;

    public static int hw_version_text=0x7f0b0070;

    public static int icc_id_text=0x7f0b0071;

    public static int iccid_number_text=0x7f0b0072;

    public static int ignition_is_off_text=0x7f0b0073;

    public static int ignition_text=0x7f0b0074;

    public static int imei_number_text=0x7f0b0075;

    public static int incorrect_microphone_connection_text=0x7f0b0077;

    public static int information_text=0x7f0b0079;

    public static int installation_map_description_text=0x7f0b007a;

    public static int installation_map_text=0x7f0b007b;

    public static int interface_language_text=0x7f0b007c;

    public static int interface_theme_text=0x7f0b007d;

    public static int internet_activated_text=0x7f0b007e;

    public static int internet_activation_text=0x7f0b007f;

    public static int latitude_text=0x7f0b0080;

    public static int left_wheel_text=0x7f0b0081;

    public static int light_blue_color=0x7f0b0082;

    public static int light_text=0x7f0b0083;

    public static int lilac_color=0x7f0b0084;

    public static int load_from_file_text=0x7f0b0085;

    public static int location_disabled_text=0x7f0b0086;

    public static int log_out_confirm_text=0x7f0b0087;

    public static int log_text=0x7f0b0088;

    public static int login_button_text=0x7f0b0089;

    public static int login_error_text=0x7f0b008a;

    public static int login_input_error_text=0x7f0b008b;

    public static int login_text=0x7f0b008c;

    public static int logout_text=0x7f0b008d;

    public static int longitude_text=0x7f0b008e;

    public static int main_menu_text=0x7f0b00c7;

    public static int malfunction_bip_text=0x7f0b00c8;

    public static int mark_and_model_text=0x7f0b00c9;

    public static int menu_bottom_device_text=0x7f0b00ca;

    public static int menu_bottom_diagnostic_text=0x7f0b00cb;

    public static int menu_bottom_log_text=0x7f0b00cc;

    public static int menu_bottom_settings_text=0x7f0b00cd;

    public static int menu_bottom_vehicle_text=0x7f0b00ce;

    public static int microphone_not_working_text=0x7f0b00cf;

    public static int model_date_text=0x7f0b00d0;

    public static int movement_text=0x7f0b00d1;

    public static int navigation_module_text=0x7f0b00d3;

    public static int navigation_text=0x7f0b00d4;

    public static int need_help_description_text=0x7f0b00d5;

    public static int need_help_text=0x7f0b00d6;

    public static int network_search_text=0x7f0b00d7;

    public static int no_data_text=0x7f0b00d8;

    public static int no_devices_found_text=0x7f0b00d9;

    public static int no_registration_text=0x7f0b00da;

    public static int no_text=0x7f0b00db;

    public static int not_available_text=0x7f0b00dc;

    public static int not_detected_text=0x7f0b00dd;

    public static int not_sent_text=0x7f0b00df;

    public static int not_tested_text=0x7f0b00e0;

    public static int off_1_text=0x7f0b00e2;

    public static int off_text=0x7f0b00e3;

    public static int ok_text=0x7f0b00e4;

    public static int on_1_text=0x7f0b00e6;

    public static int on_text=0x7f0b00e7;

    public static int optional_field_text=0x7f0b00e8;

    public static int orange_color=0x7f0b00e9;

    public static int other_noncritical_errors_text=0x7f0b00ea;

    public static int password_input_error_text=0x7f0b00eb;

    public static int password_text=0x7f0b00ec;

    public static int pin_error_text=0x7f0b00ed;

    public static int pink_color=0x7f0b00ee;

    public static int plan_expired=0x7f0b0164;

    public static int power_text=0x7f0b00ef;

    public static int profile_text=0x7f0b00f0;

    public static int purple_color=0x7f0b00f1;

    public static int received_text=0x7f0b00f4;

    public static int record_details_text=0x7f0b00f5;

    public static int red_color=0x7f0b00f6;

    public static int references_text=0x7f0b00f7;

    public static int remove_item_from_list_confirm_text=0x7f0b00f8;

    public static int required_field_text=0x7f0b00f9;

    public static int resend_text=0x7f0b00fa;

    public static int right_wheel_text=0x7f0b00fb;

    public static int roaming_text=0x7f0b00fc;

    public static int satellite_search_text=0x7f0b00fd;

    public static int satellites_found_text=0x7f0b00fe;

    public static int satellites_text=0x7f0b00ff;

    public static int save_text=0x7f0b0100;

    public static int select_at_least_one_item_text=0x7f0b0101;

    public static int select_device_type_text=0x7f0b0102;

    public static int selftest_error_text=0x7f0b0104;

    public static int send_text=0x7f0b0105;

    public static int sent_text=0x7f0b0106;

    public static int serial_number_text=0x7f0b0107;

    public static int server_communication_text=0x7f0b0108;

    public static int settings_apn_login_text=0x7f0b0109;

    public static int settings_apn_password_text=0x7f0b010a;

    public static int settings_apn_settings_text=0x7f0b010b;

    public static int settings_apn_string_text=0x7f0b010c;

    public static int settings_audio_settings_text=0x7f0b010d;

    public static int settings_description_text=0x7f0b010e;

    public static int settings_formation_messages_upon_text=0x7f0b010f;

    public static int settings_ignition_off_text=0x7f0b0110;

    public static int settings_ignition_on_text=0x7f0b0111;

    public static int settings_message_send_interval_text=0x7f0b0112;

    public static int settings_mic_level_text=0x7f0b0113;

    public static int settings_monitoring_server_address_and_port_text=0x7f0b0114;

    public static int settings_monitoring_server_address_text=0x7f0b0115;

    public static int settings_monitoring_server_port_text=0x7f0b0116;

    public static int settings_on_course_change_text=0x7f0b0117;

    public static int settings_on_distance_change_text=0x7f0b0118;

    public static int settings_speaker_level_text=0x7f0b0119;

    public static int settings_terminal_id_text=0x7f0b011a;

    public static int settings_text=0x7f0b011b;

    public static int signal_level_text=0x7f0b011c;

    public static int silver_color=0x7f0b011d;

    public static int sim_card_1_text=0x7f0b011e;

    public static int sim_card_2_text=0x7f0b011f;

    public static int speaker_failure_text=0x7f0b0120;

    public static int speed_text=0x7f0b0121;

    public static int standing_text=0x7f0b0122;

    public static int status_text=0x7f0b0124;

    public static int successful_exchange_text=0x7f0b0125;

    public static int support_description_text=0x7f0b0126;

    public static int support_text=0x7f0b0127;

    public static int sw_version_text=0x7f0b0128;

    public static int sync_data_text=0x7f0b012a;

    public static int sync_started_text=0x7f0b012b;

    public static int synchronized_text=0x7f0b012c;

    public static int system_text=0x7f0b012d;

    public static int temperature_text=0x7f0b012f;

    public static int terminal_name_text=0x7f0b0131;

    public static int tilt_text=0x7f0b0132;

    public static int total_installations_text=0x7f0b0135;

    public static int type_of_energy_carrier_text=0x7f0b0136;

    public static int type_of_energy_cng_text=0x7f0b0137;

    public static int type_of_energy_diesel_text=0x7f0b0138;

    public static int type_of_energy_electricity_text=0x7f0b0139;

    public static int type_of_energy_gasoline_text=0x7f0b013a;

    public static int type_of_energy_hydrogen_text=0x7f0b013b;

    public static int type_of_energy_lpg_text=0x7f0b013c;

    public static int type_of_energy_other_text=0x7f0b013d;

    public static int type_of_vehicle_bus_m2_text=0x7f0b013e;

    public static int type_of_vehicle_bus_m3_text=0x7f0b013f;

    public static int type_of_vehicle_heavy_truck_n2_text=0x7f0b0140;

    public static int type_of_vehicle_heavy_truck_n3_text=0x7f0b0141;

    public static int type_of_vehicle_light_truck_n1_text=0x7f0b0142;

    public static int type_of_vehicle_motorcycle_l1e_text=0x7f0b0143;

    public static int type_of_vehicle_motorcycle_l2e_text=0x7f0b0144;

    public static int type_of_vehicle_motorcycle_l3e_text=0x7f0b0145;

    public static int type_of_vehicle_motorcycle_l4e_text=0x7f0b0146;

    public static int type_of_vehicle_motorcycle_l5e_text=0x7f0b0147;

    public static int type_of_vehicle_motorcycle_l6e_text=0x7f0b0148;

    public static int type_of_vehicle_motorcycle_l7e_text=0x7f0b0149;

    public static int type_of_vehicle_passenger_m1_text=0x7f0b014a;

    public static int type_of_vehicle_text=0x7f0b014b;

    public static int unknown_error_text=0x7f0b014c;

    public static int user_text=0x7f0b014d;

    public static int vehicle_body_number_text=0x7f0b014e;

    public static int vehicle_brand_model_text=0x7f0b014f;

    public static int vehicle_color_text=0x7f0b0150;

    public static int vehicle_energy_carrier_type_text=0x7f0b0151;

    public static int vehicle_information_text=0x7f0b0152;

    public static int vehicle_invalid_vin_text=0x7f0b0153;

    public static int vehicle_model_already_exist_in_list_text=0x7f0b0154;

    public static int vehicle_rudder_position_text=0x7f0b0155;

    public static int vehicle_type_text=0x7f0b0156;

    public static int vehicle_vin_text=0x7f0b0157;

    public static int vehicle_year_text=0x7f0b0158;

    public static int violation_of_software_integrity_text=0x7f0b0159;

    public static int warning_text=0x7f0b015a;

    public static int watch_text=0x7f0b015b;

    public static int weak_text=0x7f0b015c;

    public static int welcome_text=0x7f0b015d;

    public static int wheel_text=0x7f0b015e;

    public static int white_color=0x7f0b015f;

    public static int works_text=0x7f0b0160;

    public static int yellow_color=0x7f0b0161;

    public static int yes_text=0x7f0b0162;

    public static int сheck_settings_text=0x7f0b0163;

    private string() {}
  }

  public static final class style {
    public static int Theme_BH24=0x7f0c0008;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f0e0000;

    public static int data_extraction_rules=0x7f0e0001;

    public static int file_paths=0x7f0e0002;

    public static int network_security_config=0x7f0e0003;

    private xml() {}
  }
}
