package unnamed;

public enum EmitMode {
    IMMEDIATE,

    BOUNDARY,

    END
}
