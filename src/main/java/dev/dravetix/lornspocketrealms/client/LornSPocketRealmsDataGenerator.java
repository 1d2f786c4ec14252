/*
 * Fabric data-generation entry point that receives the generator when Fabric runs data generation.
 */
package dev.dravetix.lornspocketrealms.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class LornSPocketRealmsDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
    }
}
