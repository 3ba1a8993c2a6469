/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.altania.wapp.business.household;

class HouseholdKpiProvider$1 {}
