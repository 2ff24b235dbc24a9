sample transport stream segment
