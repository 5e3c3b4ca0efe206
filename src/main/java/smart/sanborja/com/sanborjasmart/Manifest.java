package smart.sanborja.com.sanborjasmart;

/**
 * Holds the maps receive permission name as a constant, so code refers to it rather than repeating
 * the literal.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permisos para mostrar el mapa de google maps
         */
        public static final java.lang.String MAPS_RECEIVE="org.example.test1.permission.MAPS_RECEIVE";
    }
}
