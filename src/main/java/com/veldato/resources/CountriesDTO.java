package com.veldato.resources;

/**
 * A country's display name and its calling code.
 */
public class CountriesDTO {
    private String name;
    private String prefix;

    public CountriesDTO(String name, String prefix) {
        this.name = name;
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }
}
