package ar.com.tornelio.camera.gallery;

/**
 * Manejador de recursos.
 */
public final class R {
    public static final class drawable {
        public static final int abc_ic_menu_moreoverflow_normal_holo_light=0x7f020000;
        public static final int barra=0x7f020001;
        public static final int botonpausa=0x7f020002;
        public static final int botonplay=0x7f020003;
        public static final int camara=0x7f020004;
        public static final int cargando=0x7f020005;
        public static final int ic_action_search=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int nada=0x7f020008;
        public static final int record=0x7f020009;
        public static final int rounded_corners=0x7f02000a;
    }
    public static final class array {
        public static final int camerasName=0x7f010000;
        public static final int camerasURL=0x7f010001;
        public static final int selector=0x7f010002;
    }
    public static final class layout {
        public static final int configurador=0x7f040000;
        public static final int historial=0x7f040001;
        public static final int main=0x7f040002;
        public static final int politicas=0x7f040003;
        public static final int reproductor=0x7f040004;
        public static final int row=0x7f040005;
        public static final int widget=0x7f040006;
    }
    public static final class menu {
        public static final int main_activity_actions=0x7f050000;
        public static final int popup_menu=0x7f050001;
    }
    public static final class string {
        public static final int action_settings=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int deleting=0x7f060002;
        public static final int loading=0x7f060003;
        public static final int textAboutMessage=0x7f060004;
        public static final int textoCargandoPorFavorEspere=0x7f060005;
        public static final int textoConfiguradorAceptar=0x7f060006;
        public static final int textoConfiguradorBoton=0x7f060007;
        public static final int textoConfiguradorConectando=0x7f060008;
        public static final int textoConfiguradorConectandoError=0x7f060009;
        public static final int textoConfiguradorConectandoExito=0x7f06000a;
        public static final int textoConfiguradorConfigurarCamara=0x7f06000b;
        public static final int textoConfiguradorContrasena=0x7f06000c;
        public static final int textoConfiguradorError=0x7f06000d;
        public static final int textoConfiguradorFaltaIPPuerto=0x7f06000e;
        public static final int textoConfiguradorModeloDeLaCamara=0x7f06000f;
        public static final int textoConfiguradorPuerto=0x7f060010;
        public static final int textoConfiguradorUsuario=0x7f060011;
        public static final int textoConfiguradorVerificador=0x7f060012;
        public static final int textoConfiguradorVistaDePrueba=0x7f060013;
        public static final int textoHistorialALas=0x7f060014;
        public static final int textoHistorialAbril=0x7f060015;
        public static final int textoHistorialAbrir=0x7f060016;
        public static final int textoHistorialAgosto=0x7f060017;
        public static final int textoHistorialCamara=0x7f060018;
        public static final int textoHistorialDiciembre=0x7f060019;
        public static final int textoHistorialEliminar=0x7f06001a;
        public static final int textoHistorialEliminarImagenParte1=0x7f06001b;
        public static final int textoHistorialEliminarImagenParte2=0x7f06001c;
        public static final int textoHistorialEnero=0x7f06001d;
        public static final int textoHistorialFebrero=0x7f06001e;
        public static final int textoHistorialImagenesDelDia=0x7f06001f;
        public static final int textoHistorialJulio=0x7f060020;
        public static final int textoHistorialJunio=0x7f060021;
        public static final int textoHistorialMarzo=0x7f060022;
        public static final int textoHistorialMayo=0x7f060023;
        public static final int textoHistorialNo=0x7f060024;
        public static final int textoHistorialNoHayNada=0x7f060025;
        public static final int textoHistorialNoviembre=0x7f060026;
        public static final int textoHistorialOctubre=0x7f060027;
        public static final int textoHistorialOpciones=0x7f060028;
        public static final int textoHistorialSeptiembre=0x7f060029;
        public static final int textoHistorialSi=0x7f06002a;
        public static final int textoMainAceptar=0x7f06002b;
        public static final int textoMainAcercaDe=0x7f06002c;
        public static final int textoMainBienvenido=0x7f06002d;
        public static final int textoMainBienvenidoTitulo=0x7f06002e;
        public static final int textoMainCamara1=0x7f06002f;
        public static final int textoMainCamara2=0x7f060030;
        public static final int textoMainCamara3=0x7f060031;
        public static final int textoMainCamara4=0x7f060032;
        public static final int textoMainCamaras=0x7f060033;
        public static final int textoMainCapturar=0x7f060034;
        public static final int textoMainCapturasDetenidas=0x7f060035;
        public static final int textoMainConfigurarCamara=0x7f060036;
        public static final int textoMainDetener=0x7f060037;
        public static final int textoMainEliminar=0x7f060038;
        public static final int textoMainEliminarDatos=0x7f060039;
        public static final int textoMainErrorAlCrearCarpeta=0x7f06003a;
        public static final int textoMainErrorAlMenosUna=0x7f06003b;
        public static final int textoMainErrorTitulo=0x7f06003c;
        public static final int textoMainNo=0x7f06003d;
        public static final int textoMainSalirMensaje=0x7f06003e;
        public static final int textoMainSi=0x7f06003f;
        public static final int textoPolitica=0x7f060040;
        public static final int textoPoliticasTexto=0x7f060041;
        public static final int textoPreguntaEditarAgregar=0x7f060042;
        public static final int textoPreguntaNo=0x7f060043;
        public static final int textoPreguntaSi=0x7f060044;
        public static final int textoUseBotonMenuParaConfigurarCamara=0x7f060045;
        public static final int title_activity_historial=0x7f060046;
        public static final int title_activity_main=0x7f060047;
        public static final int title_activity_reproductor=0x7f060048;
        public static final int vacio=0x7f060049;
    }
    public static final class style {
        /**
	Theme applied to the whole application.

             */
        public static final int AppTheme=0x7f070000;
        /**
	A styled theme for the popup menu.

             */
        public static final int myContextPopupMenuStyle=0x7f070001;
    }
    public static final class id {
        public static final int acercade=0x7f030000;
        public static final int action_settings=0x7f030001;
        public static final int barra=0x7f030002;
        public static final int boton=0x7f030003;
        public static final int botonpausaplay=0x7f030004;
        public static final int camara=0x7f030005;
        public static final int camaras=0x7f030006;
        public static final int camerasname=0x7f030007;
        public static final int camerasnamelabel=0x7f030008;
        public static final int capturar=0x7f030009;
        public static final int detener=0x7f03000a;
        public static final int eliminar=0x7f03000b;
        public static final int fecha=0x7f03000c;
        public static final int fila1=0x7f03000d;
        public static final int fila2=0x7f03000e;
        public static final int filmando1=0x7f03000f;
        public static final int filmando2=0x7f030010;
        public static final int filmando3=0x7f030011;
        public static final int filmando4=0x7f030012;
        public static final int grid_item_image=0x7f030013;
        public static final int grid_item_label=0x7f030014;
        public static final int gridview=0x7f030015;
        public static final int historial=0x7f030016;
        public static final int horaactual=0x7f030017;
        public static final int horafinal=0x7f030018;
        public static final int imagen1=0x7f030019;
        public static final int imagen2=0x7f03001a;
        public static final int imagen3=0x7f03001b;
        public static final int imagen4=0x7f03001c;
        public static final int ip=0x7f03001d;
        public static final int iplabel=0x7f03001e;
        public static final int label=0x7f03001f;
        public static final int marco=0x7f030020;
        public static final int marco1=0x7f030021;
        public static final int marco2=0x7f030022;
        public static final int marco3=0x7f030023;
        public static final int marco4=0x7f030024;
        public static final int password=0x7f030025;
        public static final int passwordlabel=0x7f030026;
        public static final int politica=0x7f030027;
        public static final int port=0x7f030028;
        public static final int portlabel=0x7f030029;
        public static final int test=0x7f03002a;
        public static final int testlabel=0x7f03002b;
        public static final int textohistorial=0x7f03002c;
        public static final int titulo=0x7f03002d;
        public static final int username=0x7f03002e;
        public static final int usernamelabel=0x7f03002f;
        public static final int verificador=0x7f030030;
    }
}
