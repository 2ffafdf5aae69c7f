package com.tf.base;

/**
 * Every field is a compile-time constant, so its value is copied into each class that reads it.
 * Changing a value needs every dependent class rebuilt, not just this one.
 */
public class BuildConst {
    public static final String BUILD_NUMBER = "190415(R352035)";
    public static final String BUILD_BRANCH_NAME = "TFM-0912";
    public static final boolean USE_HOME_DIR_TO_MYDOCUMENTS = true;

    /**
     * Default used for the idle-time auto-save setting, paired with
     * ENABLE_AUTO_OVERWRITE_SAVE_ON_IDLETIME below.
     */
    public static final int AUTO_OVERWRITE_SAVE_ON_IDLETIME_DEFAULT = 5;
    /**
     * Default used for the always-show-save setting, paired with ENABLE_AUTO_OVERWRITE_SAVE_ALWAYS
     * below.
     */
    public static final int AUTO_OVERWRITE_SAVE_ALWAYS_DEFAULT = 1;

    /**
     * FLAG_LOCAL_HOME_DIR and FLAG_LOCAL_ROOT_DIR are distinct bits (1 and 2), so they can be
     * tested independently.
     */
    public static final byte FLAG_LOCAL_HOME_DIR = 1;
    public static final byte FLAG_LOCAL_ROOT_DIR = 2;
    /**
     * Constant expression 2 + 1 + 2 = 5. It compiles into a byte without a cast only because every
     * operand is a constant and the sum fits in a byte.
     */
    public static final byte FLAG_LAUNCHER_HOME_TAB = FLAG_LOCAL_ROOT_DIR + FLAG_LOCAL_HOME_DIR + 2;

    /**
     * These boolean flags are constants, so code guarded by a false flag can be dropped at compile
     * time. Flipping one can bring in code that has not been built into this configuration.
     */
    public static final boolean APC_BUILD = false;                 // APC 빌드 여부 플래그
    public static final boolean CONTEXTMENU_ORIENTATION_HORIZONTAL = true;             // Context Menu 배치 방향 선택 플래그
    public static final String DEMO_END_DAY = "null";                // 만료일
    public static final boolean DISABLE_DISK_CACHE = false;
    public static final boolean ENABLE_ABOUT_ACTION = true;
    public static final boolean ENABLE_ABOUT_DISPLAY_TITLE = true;     // AboutDialog에 Document Viewer Title을 출력할 것인지 여부
    public static final boolean ENABLE_ABOUT_OPENSOURCE_LICENSE = true; // [About ] 메뉴에 open source license vendor 정보 추가 여부 플래그
    public static final boolean ENABLE_ABOUT_OTHER_SUB_MENUS = true;    // About 메뉴에 다른 submenu 항목 존재 여부
    public static final boolean ENABLE_ACTIVATION = false;             // 솔루션 활성화 체크여부
    public static final boolean ENABLE_ADVERTISEMENT = false;          // 광고 기능 반영 여부
    public static final boolean ENABLE_ALLSHARE_DUAL = false;       // AllShare Play 듀얼 모드 기능 사용 여부
    public static final boolean ENABLE_ALL_DOCUMENT_LIST = true;       // 모든 문서 목록 기능 사용 여부
    public static final boolean ENABLE_ANDROID_BEAM = true;            // 안드로이드 빔 API를 사용하는 기능 사용 여부
    public static final boolean ENABLE_AUTO_OVERWRITE_SAVE_ALWAYS = false;           // 일정시간이 되면 저장 메뉴를 항상 표시할 것인지 여부
    public static final boolean ENABLE_AUTO_OVERWRITE_SAVE_ON_IDLETIME = false;      // 일정시간 idle되면 자동으로 저장할지 여부
    public static final boolean ENABLE_AUTO_SELECTED_ENCODING = false;
    public static final boolean ENABLE_B2B_MARKET_LICENSING = false;    // B2B Market의 라이센스 검증 기능 사용 여부
    public static final boolean ENABLE_BACKBTN_TOUP_DEFAULT = true;    // 백버튼 처리 방식 설정
    public static final boolean ENABLE_BIDI = true;                    // BIDI 사용 여부
    public static final boolean ENABLE_BOOK_MARK = false;
    public static final boolean ENABLE_CACHE_SERVICE = true;
    public static final boolean ENABLE_CAMERA_SUPPORT = true;            // 카메라촬영
    public static final boolean ENABLE_CHOOSE_FOLDER_SELECTED = true;        // 자동으로 폴더 지정 여부
    public static final boolean ENABLE_CONTENTS_SELECT = true;

    public static final boolean ENABLE_DEFAULT_TEXT_HANDLER = true;
    public static final boolean ENABLE_DOCUMENTSESSION_DATA_ON_SANDBOX = true;// 내부 폴더에 DocumentSession 데이터 생성 여부 플래그
    public static final boolean ENABLE_DRAW_COMMENT_INDICATOR = false;

    // DRM
    public static final boolean ENABLE_DRM_ACTIVATION = false;         // DRM 복호화를 위한 액티베이션 기능 사용 여부

    public static final boolean ENABLE_EDITOR = false;                  // Editor 사용 여부
    public static final boolean ENABLE_EDIT_MENU = false;               // Edit 메뉴 사용 여부
    public static final boolean ENABLE_EDIT_ON_LOADING_TIME = true;    // 드로잉모드 실행과 렌더링 동시 실행 여부
    public static final boolean ENABLE_ENFORCE_SYSTEM_ENCODING = false;         // 강제로 시스템 인코딩을 지정하는지 여부
    public static final boolean ENABLE_EULA = false;                   // EULA(End User License Agreement) 창 출력여부
    public static final boolean ENABLE_EXTENDED_UPDATE_PARAM = true;   // 업데이트 체크시 배포판의 아이디를 명시적으로 파라미터로 추가할 것인지 여부
    public static final boolean ENABLE_FILE_PROPERTIES = true;
    public static final boolean ENABLE_FLAG_SECURE = false;            // FLAG_SECURE 설정 여부
    public static final boolean ENABLE_FONT_DOWNLOAD = false;          // 폰트 다운로드 기능 사용 적용 전역 플래그
    public static final boolean ENABLE_FREEDRAW_SHAPE_DETECT = true;    // 프리드로잉으로 드로잉한 모양을 추론해서 그리는지 여부
    public static final boolean ENABLE_FREEZE_PANE = true;
    public static final boolean ENABLE_FULLSCREEN = false;             // 풀 스크린 기능 설정
    public static final boolean ENABLE_HCELL = true;                   // HCell 사용여부
    public static final boolean ENABLE_HELP = false;                   // Help 기능 포함 여부

    public static final boolean ENABLE_HSHOW = true;                   // HShow 사용여부
    public static final boolean ENABLE_HWORD = false;                  // HWord 사용여부
    public static final boolean ENABLE_HWP = true;                     // Hwp 사용여부
    public static final boolean ENABLE_IMMERSIVE_MODE = false;         // immersive mode 설정
    public static final boolean ENABLE_INTRO_DOCUMENT = false;
    public static final boolean ENABLE_KITKAT_PRINT = true;            // KitKat 출력

    public static final boolean ENABLE_LARGE_HEAP = true;
    public static final boolean ENABLE_MANAGER_CLOUD_SERVICE = false;  // 클라우드 서버를 사용하는 기능 설정
    public static final boolean ENABLE_MANAGER_TAG = false;            // 태그를 사용하는 기능을 사용하려면 true로 설정

    public static final boolean ENABLE_MARKET_LICENSING = false;       // 구글 마켓의 라이센스 검증 기능 사용 여부

    public static final boolean ENABLE_MEDIA_SUPPORT = true;

    public static final boolean ENABLE_MODULE_ACTIVATION = false;      //모듈별 액티베이션 확인 체크 설정
    public static final boolean ENABLE_BRANONIA_SERVICE = false;

    public static final boolean ENABLE_NIGHT_MODE = false;
    public static final boolean ENABLE_NOTE = true;

    public static final boolean ENABLE_ONLY_EDITOR_MODE = false;

    // 인증 기능 설정
    public static final boolean ENABLE_ONO_AUTH = false;
    public static final boolean ENABLE_1n1_ONLINE = true;

    public static final boolean ENABLE_PACKAGING_HWP_VIEWER = true;
    public static final boolean ENABLE_PARTIAL_LOADING = true;
    public static final boolean ENABLE_PDF_BOOKMARK = true;
    public static final boolean ENABLE_PDF_DRAG_AND_DROP = true;

    public static final boolean ENABLE_PDF_EDIT = false;
    public static final boolean ENABLE_PDF_EXPORT = false;
    public static final boolean ENABLE_PDF_FLICKING_PERFORMANCE_OPTION_MENU = false;
    public static final boolean ENABLE_PDF_RECOVER_STATE = false;
    public static final boolean ENABLE_PDF_ZOOMTOAST = true;           // PDF zoom percentage 표시하는지 여부

    public static final boolean ENABLE_PDF_ZOOM_ACTION = true;
    public static final boolean ENABLE_PREFERENCES = true;             // Preference 기능 사용 여부

    // Preference action의 세부 기능 지원 설정
    public static final boolean ENABLE_PREFERENCES_BUILD_NUMBER_ACTION = true;

    public static final boolean ENABLE_PREFERENCES_CREATE_BACKUP_COPY_ACTION = false;
    public static final boolean ENABLE_PRELOAD_SLIDE_ON_FLING_TIME = false;
    public static final boolean ENABLE_PROPERTIES_LASTMODIFIED_ACTION = true;
    public static final boolean ENABLE_PROPERTIES_LOCATION_ACTION = true;
    public static final boolean ENABLE_SAMSUNG_POWERCTRL = false;
    public static final boolean ENABLE_SAVE_ACTION = true;

    public static final boolean ENABLE_SCREEN_SHARE = true;
    public static final boolean ENABLE_SELECT_SHEET = false;
    public static final boolean ENABLE_SEND_ACTION = true;

    public static final boolean ENABLE_SEND_WITH_SAVE_ON_EXIT = false;
    public static final boolean ENABLE_SESAME_SAVE = false;
    public static final boolean ENABLE_SHEET_COPY = false;

    public static final boolean ENABLE_SLIDESHOW_ACTION = true;
    public static final boolean ENABLE_SLIDE_FLOW = true;

    // 닫을 때 스냅샷 기능을 사용할 것인지 여부
    public static final boolean ENABLE_SNAPSHOT_ON_CLOSE = true;

    /**
     * The value is split across two lines but is an ordinary constant like the others.
     */
    public static final boolean ENABLE_STUPID_OUT_OF_STORAGE =
            false;
    public static final boolean ENABLE_TEMPLATE_DOWNLOAD = true;       // 탬플릿다운로드
    public static final boolean ENABLE_TEXT_REFLOW = false;

    // TFON ACtion 활성화 설정
    public static final boolean ENABLE_TFONLINE = false;

    public static final boolean ENABLE_TFS = false;
    public static final boolean ENABLE_THUMBNAIL_ON_FILE_LIST = false;
    public static final boolean ENABLE_TTS = true;                     // TTS기능

    public static final boolean ENABLE_UNDO_REDO = true;
    public static final boolean ENABLE_UPDATER = false;                // 업데이터 기능 설정
    public static final boolean ENABLE_UPDATER_AT_STARTUP = false;      // 앱 시작 시에 업데이트를 보여줄것인지 여부


    public static final boolean ENABLE_USE_JAVA_WMF_RENDERER = false;

    public static final boolean ENABLE_WATERMARK = true;
    // TF rendering library 관련 프로퍼티
    public static final boolean ENABLE_WMF_RENDERER_CUSTOM_SKIA = true;
    public static final boolean ENABLE_WMF_RENDERER_NATIVE_FONTS = true;
    public static final boolean ENALBLE_ICONCONTEXTMENU = true;
    public static final boolean ENTER_ACTION_CELL_EDIT_MODE = false;   // Sheet에서 Enter 액션 처리시 현재 셀을 editor 모드로 전환할 것인지에 대한 여부
    public static final boolean FONT_FALLBACK_MOTOYALMARU = false;     // MotoyaLMaru font를 fall back할지의 여부
    public static final boolean FREEDRAW_SHAPE_DETECT_DEFAULT = false;
    
    public static final boolean IGNORE_EMULATED_STORAGE_ON_SEARCH = false;
    public static final boolean IS_EXTENDED_VIEWER = true;             // viewer모듈을 포함한 빌드인지 여부
    public static final boolean IS_JELLY_BEAN_MR1 = false;                      // APP이 4.2.x(JellyBean MR1 버전)을 대상으로 배포될 것인지 여부
    public static final boolean IS_NEO_WRITE = true;

    public static final boolean IS_NEW_SPOPUP = true;
    public static final boolean IS_NOT_ICS_BUILD = true;               // ICS 이하 빌드인지 여부
    public static final boolean IS_SIMPLE_EDITOR = false;

    public static final boolean LAUNCHER_BUILD = true;                 // 런처 모드 빌드 여부

    /**
     * The byte type limits this value to -128..127.
     */
    public static final byte MARKET_TYPE = 1;

    public static final boolean MODE_SPIDER = false;

    // 현재 빌드되는 대상 버전의 타입 ( 아래 정의 중 하나의 값 반드시 지정 필요 )
    public static final int ONO_CURRENT_PRODUCT_TYPE = 0;
    public static final int ONO_PRODUCT_TYPE_WEBDE = 1;
    public static final int ONO_PRODUCT_TYPE_GMX = 2;
    public static final int ONO_PRODUCT_TYPE_WEBDE_TEST = 3;
    public static final int ONO_PRODUCT_TYPE_GMX_TEST = 4;
    public static final int PACKAGE_TYPE = 0;

    public static final int PDF_VIEW_TYPE = 1;

    public static final boolean REFLOW_DEFAULT = true;

    public static final boolean SAVE_AS_SECONDARY_STORAGE = true;

    /**
     * Plain int constant, inlined into callers like the flags above.
     */
    public static final int SDK_VERSION = 5;


    public static final boolean SESAME_SAVE_DEFULT = false;
    public static final boolean SHOW_ABOUT_DIALOG = false;             // ABOUT 기능을 사용할 것인지 여부
    public static final boolean SPOPUP_DOCKED_DEFAULT = true;

    public static final boolean STORAGE_1n1_TYPE = true;

    public static final int SUPPORTED_PRINT_VENDER = 0;

    public static final boolean SUPPORT_CLOUD_SYNC_SERVICE = false;

    public static final boolean USE_CONTENT_SCHEME_FOR_MEDIA = false;

    public static final boolean USE_EXTRACTED_UI_BELOW_FROYO = true;

    public static final boolean USE_LIBSKIA_TF = true;                 // TF Skia lib 사용 여부
    public static final boolean USE_NATIVE_MSOD3D = false;
    public static final boolean USE_NATIVE_PDF = true;

    public static final int VENDOR_CODE = 1;

    /**
     * The byte type limits this value to -128..127.
     */
    public static final byte ZOOM_TYPE = 6;


    public static final String B2B_GO_MARKET_PACKAGE_NAME = "";

    public static final String BUILD_LOCK = "";
    public static final String DRM_SERVICE_PROVIDER = "${drmprovider}";
    public static final String HWID_TYPE = "ADID";            // Hardware ID type
    public static final String LICENSE_APK_PACKAGE_CALC = "";
    public static final String LICENSE_APK_PACKAGE_SHOW = "";
    public static final String LICENSE_APK_PACKAGE_SUITE = "";
    public static final String LICENSE_APK_PACKAGE_WRITE = "";
    public static final String ROOT_LIST = "";

    public static final String TFMP_BIND_ACTION = "com.syveza.print.service.domp.lg.PAGEPRINT";

    /**
     * A null initializer is not a compile-time constant, so readers load this field at run time.
     * Callers must handle null before using it.
     */
    public static final String VOLUME_LICENSE_MODEL = null;
    public static final String VOLUME_LICENSE_VENDOR = null;

    /**
     * These class-name constants are null, so any code reading them must check for null before
     * loading a class by name.
     */
    public static final String MOTION_PROVIDER_CLASS = null;
    public static final String ANDROID_BEAM_CALLBACK_CLASS = null;
    public static final String REAR_GD_IMPL = null;
    /**
     * A null array, not an empty one, so iterating it without a null check throws
     * NullPointerException.
     */
    public static final String[] SERVICE_HANDLER_CLAZZ = null;

    public static final String DENY_DEVICE_TYPE = null;
}
